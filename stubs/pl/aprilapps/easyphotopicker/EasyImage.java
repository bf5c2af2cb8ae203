// Stand-in for EasyImage: opens a gallery chooser for an image and copies the picked content
// into a new file in the app's cache folder.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    public enum ImageSource { GALLERY, DOCUMENTS, CAMERA }

    private static final int REQUEST_PICK_GALLERY = 7459;
    // The caller's type, handed back with the result.
    private static int lastType;

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        lastType = type;
        // EasyImage's chooser also offers camera apps, but this stub lists only gallery pickers.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, chooserTitle),
                REQUEST_PICK_GALLERY);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
            Activity activity, DefaultCallback callbacks) {
        if (requestCode != REQUEST_PICK_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.GALLERY, lastType);
            return;
        }
        try {
            File file = File.createTempFile("picked", ".jpg", activity.getCacheDir());
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            callbacks.onImagePicked(file, ImageSource.GALLERY, lastType);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, lastType);
        }
    }
}
