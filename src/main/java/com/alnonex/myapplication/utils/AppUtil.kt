/*
 * Singleton helpers for the soft keyboard of one EditText, for reading text or bitmaps out of the
 * APK assets, and for painting a square linear-gradient bitmap. No state is kept between calls;
 * the orientation constants are what generateViewGradient compares its argument against.
 */
package com.alnonex.myapplication.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.io.IOException
import java.io.InputStream

object AppUtil {

    val GRADIENTTYPELINEAR = "Linear"
    /**
     * Matched with string equality in generateViewGradient; any other orientation leaves the paint
     * without a shader.
     */
    val ORIENTATIONVERTICAL ="Vertical" 
     val ORIENTATIONHORIZANTAL = "Horizontal"


    /**
     * Focus is requested first so the input method has a focused view to attach to.
     */
    fun showKeyboard(activity: Activity, editText: EditText){
        editText.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The soft input is hidden for the window that owns the field, identified by its window token.
     */
    fun hideKeyboard(activity: Activity, editText: EditText){
       editText.clearFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * One buffer is sized from available() and filled by one read, then decoded with the platform
     * default charset; an IOException from opening or reading returns the initial empty text.
     */
    fun readFile(context: Context, file: String): String{
       var text = "";

        try {
            val inputStream: InputStream = context.getAssets().open(file)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            text = String(buffer)
        } catch (ex: IOException) {

        }

        return text
    }

    /**
     * Returns null when the asset cannot be opened and also when BitmapFactory cannot decode its
     * bytes.
     */
    fun getBitmapFromAsset(context: Context, filePath: String): Bitmap? {
        val assetManager = context.getAssets()
        var inputs: InputStream? = null
        var bitmap: Bitmap? =null
        try {
             inputs = assetManager.open(filePath)
             bitmap = BitmapFactory.decodeStream(inputs)
             inputs.close()

        } catch (e: IOException){

        }
        return bitmap
    }

    /**
     * Each string goes through Color.parseColor, which throws on an unknown color. For example,
     * ["#FF0000", "#0000FF"], Vertical and 100 give a 100x100 bitmap shading from red at the top
     * to blue at the bottom, spaced evenly because positions are null.
     */
    fun generateViewGradient(
        strArr: Array<String>,
        gradientType: String,
        orientation: String,
        gradientheight: Int
    ): Bitmap {

        var shader: Shader? = null
        val colors = IntArray(strArr.size)
        for (i in strArr.indices) {
            colors[i] = Color.parseColor(strArr[i])
        }
        val paint = Paint()
        if (orientation == ORIENTATIONHORIZANTAL) {
            shader = LinearGradient(
                0f, 0f, gradientheight.toFloat(), 0f,
                colors, null, Shader.TileMode.CLAMP
            )
        } else if (orientation == ORIENTATIONVERTICAL) {
            shader = LinearGradient(
                0f, 0f, 0f, gradientheight.toFloat(),
                colors, null, Shader.TileMode.CLAMP
            )
        }
        // With neither orientation matched the shader is null and the square is filled with the
        // paint's default black.
        paint.shader = shader

        val bitmap = Bitmap.createBitmap(
            gradientheight,
            gradientheight,
            Bitmap.Config.ARGB_8888
        )
        val canvas: Canvas = Canvas(bitmap)
        val rect: Rect = Rect(0, 0, gradientheight, gradientheight)
        canvas.drawRect(rect, paint)
        return bitmap
    }


}
