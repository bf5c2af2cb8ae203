package com.alnonex.myapplication.utils

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapUtil {



    var mPhotoViewIndex = 0

    fun createScaledBitmap(bitmap: Bitmap, dstWidth: Int, dstHeight: Int, filter: Boolean): Bitmap {
val width = bitmap.width
        val height = bitmap.height

        val scaleWidth = dstWidth.toFloat() / width
        val scaleHeight = dstHeight.toFloat() / height

        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
// RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

// "RECREATE" THE NEW BITMAP
        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, filter)

        return resizedBitmap
    }

}
