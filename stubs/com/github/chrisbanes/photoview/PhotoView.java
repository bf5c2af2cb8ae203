// Stand-in for chrisbanes' PhotoView: an ImageView that remembers the uri it shows and reports
// single and double taps; long clicks still reach setOnLongClickListener. Empty, it handles no
// touch, so the views beneath it get them.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class PhotoView extends ImageView {
    private final GestureDetector detector;
    private Uri uriPath;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    // Decodes through the ContentResolver itself: ImageView's own uri loading fails under Robolectric.
    @Override
    public void setImageURI(Uri uri) {
        uriPath = uri;
        Bitmap bitmap = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.w("PhotoView", "Unable to open " + uri, e);
            }
        }
        if (bitmap != null) setImageBitmap(bitmap);
        else setImageDrawable(null);
    }

    public Uri getUriPath() {
        return uriPath;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return false;
        detector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
