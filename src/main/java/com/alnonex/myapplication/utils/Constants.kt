/*
 * Collects shared string keys, a color palette and file helpers. unpackZip extracts an archive
 * into a folder, deletes the archive and reports success through the listener. The bitmap helpers
 * render a view to a bitmap, write bitmaps as PNG or JPEG, publish a PNG into a DCIM folder named
 * after the app, or share a JPEG through a FileProvider URI. shareBitmap depends on the private
 * saveBitmapAtLocation overload, which rethrows IOException, and on appInstalledOrNot;
 * saveBitmapToGallery depends on getAppName. Each method works only from its arguments and the
 * given context.
 */
package com.alnonex.myapplication.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.DownloadListner
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object Constants {
    const val path = "path"
    const val templateTag="templateTag"
    const val version = "version"
    const val thumbnails = "Thumbnails"
    const val category = "category"
    const val template = "template"
    const val ID = "draftID"
    const val acceptPrivacy = "acceptPrivacy"




    // function for unzip the zip file .
    fun unpackZip(path: String, zipName: String, outputPath: String, downloadListener: DownloadListner?):Boolean{
        // The archive is read from path/zipName and extracted under outputPath, which is created
        // first if missing. The listener hears true only after every entry is written and the
        // archive is deleted. Any exception returns false without a callback, and files already
        // written stay on disk.
        val downloadFile = File(path + File.separator + zipName)
        val unzipFile: File = File(outputPath)
        if (!unzipFile.exists()) {
            unzipFile.mkdirs()
        }
        try {
            // The trailing separator keeps a sibling folder from passing the prefix test, e.g.
            // /data/out2/a.png does not start with /data/out/ though it starts with /data/out.
            val outputDir = unzipFile.canonicalPath + File.separator
            val inputStream: InputStream = FileInputStream(downloadFile)
            val zis: ZipInputStream = ZipInputStream(BufferedInputStream(inputStream))
            var ze: ZipEntry? = zis.nextEntry
            val buffer = ByteArray(5 * 1024)
            var count: Int

            while (ze != null) {
                // Entry names are lowercased, so Images/A.png is written as images/a.png, and two
                // entries differing only in case land on the same file, the later overwriting the
                // earlier.
                val name = ze.name.toLowerCase()
                // entries that resolve outside the output folder are skipped
                if (!File(outputPath + File.separator + name.toLowerCase()).canonicalPath.startsWith(outputDir)) {
                    // An entry such as ../x.txt resolves to the parent of the output folder and is
                    // passed over here.
                    ze = zis.nextEntry
                    continue
                }
                if (ze.isDirectory) {
                    File(outputPath+ File.separator +name.toLowerCase()).mkdirs()
                    ze = zis.nextEntry
                    continue
                }
                // Parent folders are created here because an archive may list a file without a
                // separate directory entry for its folder.
                File(outputPath + File.separator + name.toLowerCase()).parentFile?.mkdirs()
                val fout: FileOutputStream = FileOutputStream(outputPath + File.separator +name.toLowerCase())
                // Copies the current entry in 5 KB chunks until read returns -1 at the end of that
                // entry.
                while (zis.read(buffer).also { count = it } != -1) {
                    fout.write(buffer, 0, count)
                }
                fout.close()
                zis.closeEntry()
                ze = zis.nextEntry
            }
            zis.close()
            // The archive is deleted only after a full pass with no exception.
            if (downloadFile.exists()) {
                downloadFile.delete()
            }
            downloadListener?.onDownloadComplete(true)
        } catch (e: Exception) {
            e.printStackTrace()
            return false

        }
        return true
    }

    /**
     * Palette of color strings, in order, for the app's color pickers.
     */
    val colors =  arrayOf("#FF0000",
        "#000000",
        "#00FFFF",
        "#0000FF",
        "#0000A0",
        "#ADD8E6",
        "#800080",
        "#00FF00",
        "#C0C0C0",
        "#808080",
        "#FF00FF",
        "#FFFF00",
        "#FFFFFF",
        "#FFA500",
        "#A52A2A",
        "#800000",
        "#808000",
        "#cd6155",
        "#c0392b",
        "#a93226",
        "#922b21",
        "#7b241c",
        "#641e16",
        "#af7ac5",
        "#9b59b6",
        "#884ea0",
        "#76448a",
        "#633974",
        "#512e5f",
        "#5499c7",
        "#2980b9",
        "#2471a3",
        "#1f618d",
        "#1a5276",
        "#154360",
        "#48c9b0",
        "#1abc9c",
        "#17a589",
        "#148f77",
        "#117864",
        "#0e6251",
        "#52be80",
        "#27ae60",
        "#229954",
        "#1e8449",
        "#196f3d",
        "#145a32",
        "#f4d03f",
        "#f1c40f",
        "#d4ac0d",
        "#b7950b",
        "#9a7d0a",
        "#7d6608",
        "#eb984e",
        "#e67e22",
        "#ca6f1e",
        "#af601a",
        "#935116",
        "#784212",
        "#f0f3f4",
        "#ecf0f1",
        "#d0d3d4",
        "#b3b6b7",
        "#979a9a",
        "#7b7d7d",
        "#aab7b8",
        "#95a5a6",
        "#839192",
        "#717d7e",
        "#5f6a6a",
        "#4d5656",
        "#5d6d7e",
        "#34495e",
        "#2e4053",
        "#283747",
        "#212f3c",
        "#1b2631",
        "#ec7063",
        "#e74c3c",
        "#cb4335",
        "#b03a2e",
        "#943126",
        "#78281f",
        "#a569bd",
        "#8e44ad",
        "#7d3c98",
        "#6c3483",
        "#5b2c6f",
        "#4a235a",
        "#5dade2",
        "#3498db",
        "#2e86c1",
        "#2874a6",
        "#21618c",
        "#1b4f72",
        "#45b39d",
        "#16a085",
        "#138d75",
        "#117a65",
        "#0e6655",
        "#0b5345",
        "#58d68d",
        "#2ecc71",
        "#28b463",
        "#239b56",
        "#1d8348",
        "#186a3b",
        "#f5b041",
        "#f39c12",
        "#d68910",
        "#b9770e",
        "#9c640c",
        "#7e5109",
        "#dc7633",
        "#d35400",
        "#ba4a00",
        "#a04000",
        "#873600",
        "#6e2c00",
        "#cacfd2",
        "#bdc3c7",
        "#a6acaf",
        "#909497",
        "#797d7f",
        "#626567",
        "#99a3a4",
        "#7f8c8d",
        "#707b7c",
        "#616a6b",
        "#515a5a",
        "#424949",
        "#566573",
        "#2c3e50",
        "#273746",
        "#212f3d",
        "#1c2833",
        "#17202a")

    /**
     * Returns the display size in pixels as [width, height], width first.
     */
    fun getScreenSize(activity: Activity):IntArray{
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        val height = dm.heightPixels
        val width = dm.widthPixels
        return intArrayOf(width, height)
    }

    /**
     * Returns an empty string when no external cache directory is available.
     */
    fun getInternalPath(context: Context):String{
        return context.externalCacheDir?.path ?: ""
    }

   /**
    * Uses the application label, falling back to "(unknown)" when the package lookup throws
    * NameNotFoundException.
    */
   private fun getAppName(context: Context):String{
        val packageManager = context.applicationContext.packageManager
        var appInfo: ApplicationInfo?
        try {
            appInfo = packageManager.getApplicationInfo(
                context.packageName,
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            appInfo = null
        }
        return (if (appInfo != null) packageManager.getApplicationLabel(appInfo) else "(unknown)") as String
    }


    /**
     * Writes a lossless PNG to DCIM/<app name>/<app name>_<millis>.png, creating the folder if
     * needed. Returns null if flushing or closing throws, otherwise the saved file after a toast
     * and a media scan.
     */
    fun saveBitmapToGallery(context: Activity, bitmap: Bitmap): File? {
        val appName = getAppName(context)

        val myDir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ), "" + appName
        )
        if (!myDir.exists()) {
            myDir.mkdirs()
        }
        val calendar: Calendar = Calendar.getInstance()
        val fileName = appName + "_" + calendar.getTimeInMillis() + ".png"
        val file = File(myDir, fileName)
        if (file.exists()) file.delete()
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        val bos =
            BufferedOutputStream(out)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
        try {
            bos.flush()
            bos.close()
            out?.flush()
            out?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        // runOnUiThread lets the toast show even when this method runs off the main thread.
        context.runOnUiThread(Runnable {
            Toast.makeText(
                context,
                R.string.photo_saved,
                Toast.LENGTH_SHORT
            ).show()
        })
        // Scanning the new file makes it visible to gallery apps.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(file.getAbsolutePath()),
            null,
            null
        )
        return file
    }

    /**
     * Overwrites location with the bitmap in the given format and quality. The IOException is
     * rethrown so that shareBitmap catches it and returns false.
     */
    private fun saveBitmapAtLocation(
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        quality: Int,
        location: File
    ) {
        if (location.exists()) location.delete()
        try {
            val fos =
                FileOutputStream(location)
            val bos =
                BufferedOutputStream(fos)
            bitmap.compress(format, quality, bos)
            bos.flush()
            bos.close()
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Sends the bitmap as a JPEG to a chooser, optionally limited to one app. Returns false when
     * the save, the URI lookup or the launch throws, or when a named app is not installed;
     * otherwise true once the chooser is started.
     */
    fun shareBitmap(
        context: Context, bitmap: Bitmap, textToShare: String?,
        packageNameOfApp: String?, intentMessage: String
    ): Boolean {
        try {
            // The same cache file is reused on every call, so each share overwrites the previous
            // image.
            val file = File(context.cacheDir, "Share.jpg")
            saveBitmapAtLocation(
                bitmap,
                Bitmap.CompressFormat.JPEG,
                100,
                file
            )
            // FileProvider throws when the file lies outside the paths configured for this
            // authority; the catch then returns false.
            val copyUri =
                FileProvider.getUriForFile(context, context.packageName+".easyphotopicker.fileprovider", file)
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, copyUri)
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val play =
                context.getString(R.string.rate_app_play) + context.getPackageName()
            // The text is the caller's text, a space, then the rate string followed by the package
            // name, or the rate string alone when textToShare is null or empty.
            if (textToShare != null && textToShare.length > 0) shareIntent.putExtra(
                Intent.EXTRA_TEXT, textToShare
                        + " " + play
            ) else shareIntent.putExtra(Intent.EXTRA_TEXT, play)
            shareIntent.type = "image/*"
            val pkg = context.getPackageManager()
                .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
            // Every activity that can take the intent is granted read and write access to the URI,
            // so whichever target is picked can open the file.
            for (info in pkg) {
                context.grantUriPermission(
                    info.activityInfo.packageName, copyUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            // When a package is named, the context must be an Activity, and the share goes
            // straight to that package if installed. If it is not installed, the method returns
            // false after the toast; with no package named, every matching app is offered.
            if (packageNameOfApp != null && appInstalledOrNot(
                    context as Activity, packageNameOfApp
                )
            ) shareIntent.setPackage(packageNameOfApp) else if (packageNameOfApp != null) return false
            context.startActivity(
                Intent.createChooser(
                    shareIntent, intentMessage
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which shows a toast and
     * yields false.
     */
    private fun appInstalledOrNot(activity: Activity, packageName: String): Boolean {
        val pm: PackageManager = activity.packageManager
        var app_installed: Boolean
        app_installed = try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(
                activity,
                activity.getString(R.string.app_not_installed),
                Toast.LENGTH_SHORT
            )
                .show()
            false
        }
        return app_installed
    }
    /**
     * The bitmap takes the view's measured size, so the view must already be measured.
     * Bitmap.createBitmap throws when either measured size is zero.
     */
    fun createBitmapFromView(v: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            v.measuredWidth, v.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(canvas)
        return bitmap
    }
    /**
     * Public PNG overload: an existing file is deleted first, an IOException returns null, and
     * success returns the same location.
     */
    fun saveBitmapAtLocation(
        bitmap: Bitmap,
        location: File
    ): File? {
        if (location.exists()) location.delete()
        try {
            val fos =
                FileOutputStream(location)
            val bos =
                BufferedOutputStream(fos)
            bitmap.compress(
                Bitmap.CompressFormat.PNG,
                100,
                bos
            )
            bos.flush()
            bos.close()
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return location
    }


}
