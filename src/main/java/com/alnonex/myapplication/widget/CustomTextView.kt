package com.alnonex.myapplication.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that can show its text in a font from the assets.
 */
class CustomTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Loads the font at this asset path, for example "Fonts/Serif/a.ttf", and applies it.
     */
    fun setTypeFace(assetPath: String) {
        typeface = Typeface.createFromAsset(context.assets, assetPath)
    }
}
