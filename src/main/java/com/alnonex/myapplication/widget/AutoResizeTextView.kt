package com.alnonex.myapplication.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView whose text size is fitted to its box: the largest size, up to the one last given to
 * setTextSize(Float), at which the wrapped text fits inside the width and height minus padding.
 * The fit runs again when the size or the text changes and on reAdjust. It can also draw an
 * outline around the glyphs and fill them with a drawable.
 */
class AutoResizeTextView : AppCompatTextView {

    private var maxTextSize = textSize
    private var sizeCacheEnabled = false
    private val sizeCache = HashMap<String, Float>()

    private var strokeWidth = 0f
    private var strokeColor = 0

    private var foregroundShader: BitmapShader? = null
    private val shaderMatrix = Matrix()

    /**
     * Painted through the glyphs instead of the text colour; null fills them with the colour.
     */
    var foregroundDrawable: Drawable? = null
        set(drawable) {
            field = drawable
            foregroundShader = null
            invalidate()
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Fitted sizes are remembered per text, box size, upper bound and typeface.
     */
    fun enableSizeCache(enable: Boolean) {
        sizeCacheEnabled = enable
        sizeCache.clear()
    }

    /**
     * Sets the upper bound of the fit, in pixels, and fits again.
     */
    override fun setTextSize(size: Float) {
        maxTextSize = size
        reAdjust()
    }

    fun reAdjust() {
        val w = width - compoundPaddingLeft - compoundPaddingRight
        val h = height - compoundPaddingTop - compoundPaddingBottom
        // Also true while the TextView constructor runs, before the fields here are set.
        if (w <= 0 || h <= 0 || maxTextSize <= 0f)
            return
        val text = text.toString()
        val key = text + "|" + w + "|" + h + "|" + maxTextSize + "|" + typeface?.hashCode()
        var size = if (sizeCacheEnabled) sizeCache[key] else null
        if (size == null) {
            val fitPaint = TextPaint(paint)
            var low = MIN_TEXT_SIZE
            var high = maxTextSize
            if (fits(fitPaint, high, text, w, h)) {
                low = high
            } else {
                // The size that fits lies in [low, high); halved until within half a pixel.
                while (high - low > 0.5f) {
                    val mid = (low + high) / 2
                    if (fits(fitPaint, mid, text, w, h)) low = mid else high = mid
                }
            }
            size = low
            if (sizeCacheEnabled)
                sizeCache[key] = size
        }
        if (size != textSize)
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * True when, at this size, no single word is wider than the box and the wrapped text is no
     * taller than it.
     */
    @Suppress("DEPRECATION")
    private fun fits(fitPaint: TextPaint, size: Float, text: String, w: Int, h: Int): Boolean {
        fitPaint.textSize = size
        for (word in text.split(' ', '\n')) {
            if (fitPaint.measureText(word) > w)
                return false
        }
        val layout = StaticLayout(text, fitPaint, w, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)
        return layout.height <= h
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        foregroundShader = null
        if (w != oldw || h != oldh)
            reAdjust()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        reAdjust()
    }

    fun setmTypeFace(context: Context, assetPath: String) {
        typeface = Typeface.createFromAsset(context.assets, assetPath)
    }

    fun setStrike(strike: Boolean) {
        paintFlags = if (strike) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    fun setUnderline(underline: Boolean) {
        paintFlags = if (underline) paintFlags or Paint.UNDERLINE_TEXT_FLAG
        else paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }

    fun setStroke(width: Float, color: Int) {
        strokeWidth = width
        strokeColor = color
        invalidate()
    }

    fun clearStroke() {
        strokeWidth = 0f
        invalidate()
    }

    fun addOuterShadow(radius: Float, dx: Float, dy: Float, color: Int) {
        setShadowLayer(radius, dx, dy, color)
    }

    fun clearOuterShadows() {
        setShadowLayer(0f, 0f, 0f, 0)
    }

    /**
     * With no stroke and no foreground drawable the TextView draws itself. Otherwise the text
     * layout is drawn here where the TextView would draw it: first the outline in the stroke
     * colour, carrying the shadow, then the fill, in the text colour or through the drawable,
     * without a second shadow.
     */
    override fun onDraw(canvas: Canvas) {
        val drawable = foregroundDrawable
        val textLayout = layout
        if ((strokeWidth <= 0f && drawable == null) || textLayout == null) {
            super.onDraw(canvas)
            return
        }
        val textPaint = paint
        canvas.save()
        canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
        if (strokeWidth > 0f) {
            textPaint.style = Paint.Style.STROKE
            textPaint.strokeWidth = strokeWidth
            textPaint.strokeJoin = Paint.Join.ROUND
            textPaint.color = strokeColor
            textLayout.draw(canvas)
            textPaint.style = Paint.Style.FILL
            textPaint.clearShadowLayer()
        }
        textPaint.color = currentTextColor
        if (drawable != null && width > 0 && height > 0) {
            if (foregroundShader == null) {
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                drawable.setBounds(0, 0, width, height)
                drawable.draw(Canvas(bitmap))
                foregroundShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }
            // Moved back by the same offset as the text, so that the drawable lines up with the
            // view.
            shaderMatrix.setTranslate(-totalPaddingLeft.toFloat(), -totalPaddingTop.toFloat())
            foregroundShader!!.setLocalMatrix(shaderMatrix)
            textPaint.shader = foregroundShader
        }
        textLayout.draw(canvas)
        textPaint.shader = null
        if (strokeWidth > 0f)
            textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        canvas.restore()
    }

    companion object {
        private const val MIN_TEXT_SIZE = 4f
    }
}
