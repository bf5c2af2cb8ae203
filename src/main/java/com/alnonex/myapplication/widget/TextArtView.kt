/*
 * A draggable, scalable and rotatable text box that sits inside a parent RelativeLayout and keeps
 * a TextsEntity in step with what it shows. The constructor inflates R.layout.textart and wires
 * one touch listener to the text for dragging and double taps, and others to the scale, rotate,
 * delete and edit handles. Each setter changes textViewArt or the box's layout, then writes the
 * same value into textArt. This lets setTextArtEntity rebuild a saved box by calling those setters
 * in turn. The gesture fields basex, basey and the other base values are shared between the
 * listeners and hold state from each ACTION_DOWN to the ACTION_MOVE events that follow. The view
 * must already be in a RelativeLayout parent before the first touch, because layBg is cast from
 * parent.
 */
package com.alnonex.myapplication.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alnonex.myapplication.R
import com.alnonex.myapplication.model.TemplateModel
import com.alnonex.myapplication.model.TextsEntity
import com.alnonex.myapplication.utils.Constants
import com.alnonex.myapplication.utils.RatioUtils
import java.io.Serializable

/**
 * layGroup is always this view itself, so every margin, rotation and removal below moves the whole
 * box, handles included.
 */
class TextArtView : RelativeLayout, Serializable {

    private var resize: Boolean = false
    /**
     * Checked by onDoubleTap before the listener is told of a double tap.
     */
    var isCanEditText = false
        set(canEditText) {
        }
    /**
     * Setting true hides the handles and makes the text unfocusable, and every touch listener
     * checks this flag first. Setting false restores nothing by itself; the handles come back on
     * the next visibleAll.
     */
    var isFreeze = false
        set(freeze) {
            field = freeze
            if (freeze) {
                disableAll()
                ivDelete.visibility = View.GONE
                ivEdit.visibility = View.GONE
            }
        }

    val textGravity: Int
        get() = textViewArt.gravity

    val paint: TextPaint
        get() = textViewArt.paint
    /**
     * This Activity is used for the screen size and for loading fonts.
     */
    internal var context: Activity
    internal var utils: RatioUtils? = null
    internal var layGroup: RelativeLayout
    /**
     * Only size[0] is read; it bounds the width and height the scale handle can reach.
     */
    internal var size: IntArray
    var mInflater: LayoutInflater

    internal var ivDelete: ImageView
    internal var ivRotate: ImageView
    internal var ivScale: ImageView
    internal var ivEdit: ImageView

    /**
     * The base fields mean different things per gesture. For a drag, basex and basey are the
     * finger's offset from the margins. For a scale they are the raw start point, and for a rotate
     * they are the start vector from the pivot with y pointing up.
     */
    internal var baseh: Int = 0
    internal var basew: Int = 0
    internal var basex: Int = 0
    internal var basey: Int = 0
    internal var margl: Float = 0f
    internal var margt: Float = 0f
    internal var pivx: Int = 0
    internal var pivy: Int = 0
    internal var startDegree: Float = 0f

    /**
     * It is set to a default entity in the constructor, and most setters below dereference it with
     * !!.
     */
    var textArt: TextsEntity? = null
    private var textArtListener: TextArtListener? = null

    /**
     * This reports the text's alpha, set by setTextAlpha, not the alpha of the container.
     */
    override fun getAlpha(): Float {
        return textViewArt.alpha
    }

    val textArtEntity: TextsEntity?
        get() = textArt

    var textViewArt: AutoResizeTextView
    /**
     * It is assigned in a posted callback and again on touch, so reading it before the view has a
     * RelativeLayout parent fails.
     */
    lateinit var layBg: RelativeLayout
    internal var imgring: Button

    /**
     * utils may be null, but setTextArtEntity without saved params then fails, and setTextColor
     * does nothing.
     */
    constructor(context: Activity, utils: RatioUtils?) : super(context) {
        this.context = context
        this.layGroup = this
        this.utils = utils
        this.size = Constants.getScreenSize(this.context)
        this.mInflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout must be inflated into this view before any findViewById below can find the
        // text and handles.
        mInflater.inflate(R.layout.textart, this, true)
        this.textViewArt = findViewById(R.id.textviewart)

        // The watcher is added while textArt is still null, so the placeholder text set next is
        // not copied into any entity. The default entity is assigned a few lines later.
        textViewArt.addTextChangedListener(TextChangeWatcher())
        textViewArt.setText("Double tap to Edit")
        textViewArt.gravity = Gravity.CENTER
        textViewArt.enableSizeCache(true)
        textViewArt.setTextSize(400f)

        this.ivDelete = findViewById(R.id.close)
        this.ivRotate = findViewById(R.id.rotate)
        this.ivScale = findViewById(R.id.scale)
        ivEdit = findViewById(R.id.edit)
        this.imgring = findViewById(R.id.outring)
        // post defers the cast until after the view has been attached, when parent is set.
        findViewById<RelativeLayout>(R.id.layout).post { layBg = parent as RelativeLayout }
        textArt = TemplateModel.getDefaultTextArt("")
        textViewArt.setOnTouchListener(object : OnTouchListener {
            internal val gestureDetector = GestureDetector(this@TextArtView.context, GestureListener())
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (!isFreeze) {
                    val params = layGroup.layoutParams as RelativeLayout.LayoutParams
                    // While the text is selected the listener returns false and skips the gesture
                    // detector, so the text view handles the touch itself.
                    if (textViewArt.isSelected())
                        return false
                    when (event.action and MotionEvent.ACTION_MASK) {

                        MotionEvent.ACTION_DOWN -> {
                            visibleAll()
                            layBg = parent as RelativeLayout
                            layGroup.performClick()
                            layGroup.bringToFront()
                            visibleAll()
                            // This stores the finger's distance from the current margins so the
                            // box does not jump. For example, rawX 500 with leftMargin 320 gives
                            // basex 180, and a move to rawX 540 then sets leftMargin 360.
                            basex = (event.rawX - params.leftMargin).toInt()
                            basey = (event.rawY - params.topMargin).toInt()

                        }

                        MotionEvent.ACTION_MOVE -> {
                            val x_cord = event.rawX.toInt()
                            val y_cord = event.rawY.toInt()
                            // A new margin is kept only inside the open range from minus two
                            // thirds of the box width to the parent width minus one third of it.
                            // For width 300 in a 1080 px parent that is -200 < m < 980, and
                            // outside it that axis keeps its old margin.
                            if (x_cord - basex > -(layGroup.width * 2 / 3) && x_cord - basex < layBg.width - layGroup.width / 3)
                                params.leftMargin = x_cord - basex
                            if (y_cord - basey > -(layGroup.height * 2 / 3) && y_cord - basey < layBg.height - layGroup.height / 3)
                                params.topMargin = y_cord - basey
                            params.rightMargin = -1000
                            params.bottomMargin = -1000
                            layGroup.layoutParams = params
                            textArt!!.setParams(params)
                        }
                    }
                    layGroup.invalidate()

                }
                // The detector is fed even when frozen, and every event is consumed.
                gestureDetector.onTouchEvent(event)
                return true
            }

            internal inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (textArtListener != null && isCanEditText) {
                        textArtListener!!.onDoubleTapped(layGroup, textViewArt.getText()!!.toString())
                    }
                    return true
                }
            }

        })
        ivScale.setOnTouchListener(ScaleTouchListener())
        ivRotate.setOnTouchListener(RotateTouchListener())
        ivDelete.setOnClickListener(DeleteClickListener())

        ivEdit.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                if (textArtListener != null) {
                    textArtListener!!.onEditClicked(this@TextArtView)
                }
            }
        })
        // A new box starts with its handles hidden and its text unfocusable.
        disableAll()
    }

    /**
     * To Set the forgroundDrawable to TextView
     */
    fun setForgroundDrawable(drawable: Drawable) {
        this.textViewArt.foregroundDrawable = drawable
    }

    /**
     * This shows the handles only; it does not undo the focus changes made by disableAll.
     */
    fun visibleAll() {
        this.ivDelete.visibility = View.VISIBLE
        this.ivEdit.visibility = View.VISIBLE
        this.ivRotate.visibility = View.VISIBLE
        this.ivScale.visibility = View.VISIBLE
        this.imgring.visibility = View.VISIBLE

    }

    fun setTextArtEntity(textArtEntity: TextsEntity) {
        // The entity is stored first so that every setter called below writes back into this same
        // object.
        this.textArt = textArtEntity
        val savedParams = textArtEntity.layoutParams
        // Saved params are reused when savedParams is set, and params must then be non-null.
        // Otherwise the percentages are turned into pixels and the box is padded by 12 dp on every
        // side. For example, at density 2 the padding is 24 px, so textWidth 300 gives width 348
        // and textLeft 100 gives left 76.
        if (savedParams != null) {
            setParams(textArtEntity.params!!.layoutParams)
        } else {
            val deltaPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                    this.resources.displayMetrics)
            val dx = textArtEntity.getxPosition()
            val dy = textArtEntity.getyPosition()
            val width = textArtEntity.width
            val height = textArtEntity.height

            val textLeft = utils!!.getPercentageRelativeToLayoutWidth(dx)
            val textTop = utils!!.getPercentageRelativeToLayoutHeight(dy)
            val textWidth = utils!!.getPercentageRelativeToLayoutWidth(width)
            val textHeight = utils!!.getPercentageRelativeToLayoutHeight(height)
            setLayoutWH((textWidth + 2 * deltaPadding).toInt(), (textHeight + 2 * deltaPadding).toInt(), (textLeft - deltaPadding).toInt(),
                    (textTop - deltaPadding).toInt(), deltaPadding)
        }
        rotate(textArtEntity.rotation)
        setTextColor(textArtEntity.color)
        setText(textArtEntity.text!!)
        // An empty or null font name makes setFontFromAssets return early, so the current typeface
        // stays.
        setFontFromAssets(if (textArtEntity.fontDefault != null && textArtEntity.fontDefault!!.length != 0) textArtEntity.fontDefault else "")
        if (textArtEntity.backgroundColor != null && textArtEntity.backgroundColor!!.length != 0) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. Here
            // the colour goes on the whole box, not on the text.
            setBackgroundColor(Color.parseColor(textArtEntity.backgroundColor))
        }
        isFreeze = textArtEntity.isFreezeOn
        // ORing with Gravity.CENTER always adds the centring bits on both axes to whatever gravity
        // was saved.
        this.setTextGrevity(textArtEntity.gravity or Gravity.CENTER)

        val radius = textArtEntity.shadowRadius
        val shadowX = textArtEntity.shadowXOffset
        val shadowY = textArtEntity.shadowYOffset
        val color = textArtEntity.shadowColor
        // A shadow is drawn only for a nonzero radius and a non-empty colour; any other case
        // clears outer shadows. The colour is assumed non-null whenever the radius is nonzero.
        if (radius != 0f) {
            if (color!!.length != 0)
                this.setShadowLayer(radius, shadowX, shadowY, color)
            else
                this.textViewArt.clearOuterShadows()
        } else {
            this.textViewArt.clearOuterShadows()
        }
        // A null or empty stroke colour leaves the current stroke untouched.
        if (textArtEntity.strokeColor != null) {
            if (textArtEntity.strokeColor!!.length != 0) {
                this.setStroke(textArtEntity.strokeColor, textArtEntity.stroke)
            }
        }
        this.setTextStyle(textArtEntity.style)
        this.strike(textArtEntity.isStrikeOn)
        this.underline(textArtEntity.isUnderlineOn)
        // The entity alpha is an Int, so the 0–255 overload runs. For example, 128 becomes 0.502
        // and is stored back as round(0.502 × 255) = 128.
        this.setTextAlpha(textArtEntity.alpha)
        visibleAll()
    }

    /**
     * A zero width clears the stroke but still records the colour and width in the entity.
     */
    fun setStroke(color: String?, stroke: Float) {
        if (stroke == 0f)
            this.textViewArt.clearStroke()
        else
            this.textViewArt.setStroke(stroke, Color.parseColor(color))
        textArt!!.strokeColor = color
        textArt!!.stroke = stroke
    }

    /**
     * Only bold, italic and bold_italic, compared without case, map to a Typeface style. Any other
     * non-empty string, such as NORMAL, gives 0 and so reloads the plain font, while the string is
     * stored as given.
     */
    fun setTextStyle(textStyle: String?) {
        if (textStyle == null || textStyle.length == 0)
            return
        var style = 0
        if (textStyle.equals(BOLD, ignoreCase = true))
            style = Typeface.BOLD
        else if (textStyle.equals(ITALIC, ignoreCase = true))
            style = Typeface.ITALIC
        else if (textStyle.equals(BOLDITALIC, ignoreCase = true))
            style = Typeface.BOLD_ITALIC
        textArt!!.style = textStyle
        setStyle(style)
    }

    /*
         * Set the Layer Shadow to Text Color.
         *
         * @param float radius for shadow radius
         *
         * @param float dx for dx for offset position
         *
         * @param float dy for dy for offset position
         *
         * @param String color for Shadow color (eg.,"#ff00ff")
         */
    fun setShadowLayer(radius: Float, dx: Float, dy: Float, color: String) {
        this.textViewArt.addOuterShadow(radius, dx, dy, Color.parseColor(color))
        textArt!!.shadowColor = color
    }

    fun disableAll() {
        this.ivDelete.visibility = View.GONE
        this.ivRotate.visibility = View.GONE
        this.ivScale.visibility = View.GONE
        this.imgring.visibility = View.GONE
        this.ivEdit.visibility = View.GONE

        textViewArt.setCursorVisible(false)
        textViewArt.setSelected(false)
        textViewArt.setFocusable(false)
        textViewArt.setFocusableInTouchMode(false)
        textViewArt.setClickable(false)

    }

    /**
     * setTextGrevity sets the gravity on the text, stores it in the entity and calls reAdjust.
     */
    fun setTextGrevity(g: Int) {
        this.textViewArt.gravity = g
        this.textArt!!.gravity = g
        textViewArt.reAdjust()
    }

    /**
     * The name is looked up under the Fonts/ asset folder. If loading throws, the exception is
     * printed and fontDefault keeps its old value.
     */
    fun setFontFromAssets(assetPath: String?) {
        if (assetPath == null || assetPath.length == 0) {
            return
        }
        try {
            textViewArt.setmTypeFace(context, "Fonts/" + assetPath)
            textViewArt.reAdjust()
            textArt!!.fontDefault = assetPath.replace("Fonts/", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The view takes 0–1, while the entity stores 0–255. For example, 0.5 is stored as
     * round(127.5) = 128.
     */
    fun setTextAlpha(alpha: Float) {
        this.textViewArt.alpha = alpha
        textArt!!.alpha = Math.round(alpha * 255)
    }

    fun setTextToUperCase() {
        val text = textArt!!.text
        val caps = text!!.toUpperCase()
        this.textViewArt.text = caps
        // The watcher copied the capitals into the entity; it keeps the text as typed for
        // setToNormalCase.
        textArt!!.text = text
        this.textViewArt.reAdjust()
    }

    /**
     * This shows the stored text again; the watcher then writes that same text back into the
     * entity.
     */
    fun setToNormalCase() {
        this.textViewArt.text = textArt!!.text
        this.textViewArt.reAdjust()
    }

    fun setLinespacing(spang: Int) {
        // spang is added as extra spacing with a multiplier of 1.
        this.textViewArt.setLineSpacing(spang.toFloat(), 1f)
    }

    fun setTextAlpha(alpha: Int) {
        setTextAlpha(alpha / 255F)
    }

    /**
     * Nothing happens when utils is null. Otherwise the entity stores whatever utils.getColor
     * returns for the int, and any exception is printed and swallowed.
     */
    fun setTextColor(color: Int) {
        if (this.utils != null) {
            try {
                this.textViewArt.setTextColor(color)
                this.textViewArt.invalidate()
                textArt!!.color = this.utils!!.getColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * A null colour string is ignored.
     */
    fun setTextColor(color: String?) {
        if (color != null) {
            setTextColor(Color.parseColor(color))
        }
    }

    /**
     * A style of 0 rebuilds the plain face from the saved font asset, because applying a style to
     * the current typeface cannot remove bold or italic.
     */
    private fun setStyle(bold: Int) {
        if (bold == 0) {
            this.setFontFromAssets(textArt!!.fontDefault)
        } else {
            this.textViewArt.setTypeface(this.textViewArt.typeface, bold)
        }
        this.textViewArt.reAdjust()
        this.textViewArt.invalidate()
    }

    fun strike(b: Boolean) {
        this.textViewArt.setStrike(b)
        // The entity stores flags as 1 or 0.
        textArt!!.strike = if (b) 1 else 0
    }

    fun underline(b: Boolean) {
        this.textViewArt.setUnderline(b)
        textArt!!.underline = if (b) 1 else 0

    }

    /**
     * This measures with a fresh TextPaint at the given size and default typeface, against the
     * view width less 20. At width 400 the limit is 380 px.
     */
    internal fun hasLineBreak(text: String, size: Int): Boolean {
        val tp = TextPaint()
        tp.textSize = size.toFloat()
        return tp.measureText(text) > this.width - 20
    }

    fun setText(text: String) {
        textViewArt.text = text
        this.textViewArt.reAdjust()
        textArt!!.text = text
    }

    fun rotate(rotation: Float) {

        // The rotation is applied to the whole box, so the handles turn with the text.
        this.layGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        this.layGroup.rotation = rotation

        this.layGroup.invalidate()
        textArt!!.rotation = rotation
    }

    /**
     * The right and bottom margins are the negative padding; at density 2 that is -24 px.
     */
    private fun setLayoutWH(width: Int, height: Int, x: Int, y: Int, margin: Float) {
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.width = width
        params.height = height
        params.leftMargin = x
        params.topMargin = y
        params.rightMargin = (-margin).toInt()
        params.bottomMargin = params.rightMargin
        layGroup.layoutParams = params
        layGroup.invalidate()
        textArt!!.setParams(params)
    }

    fun setParams(params: RelativeLayout.LayoutParams) {
        layGroup.layoutParams = params
        layGroup.invalidate()
        textArt!!.setParams(params)
    }

    /**
     * The scale handle turns the finger's drag into a width and height change about the box
     * centre, measured along the box's own rotated axes.
     */
    inner class ScaleTouchListener : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {

            if (!isFreeze) {

                val x_cord = event.rawX.toInt()
                val y_cord = event.rawY.toInt()

                val params = layGroup.layoutParams as RelativeLayout.LayoutParams
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        basex = x_cord
                        basey = y_cord
                        basew = layGroup.width
                        baseh = layGroup.height
                        val location = IntArray(2)
                        layGroup.getLocationOnScreen(location)
                        margl = params.leftMargin.toFloat()
                        margt = params.topMargin.toFloat()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        var deltaPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                                resources.displayMetrics)
                        // The padding is truncated to whole pixels so the text view's inset
                        // matches the int margins used by setLayoutWH.
                        deltaPadding = deltaPadding.toInt().toFloat()
                        val paddingParams = textViewArt.layoutParams as RelativeLayout.LayoutParams
                        paddingParams.setMargins(deltaPadding.toInt(), deltaPadding.toInt(), deltaPadding.toInt(), deltaPadding.toInt())
                        textViewArt.layoutParams = paddingParams

                        var dragAngle = Math.toDegrees(Math.atan2((y_cord - basey).toDouble(), (x_cord - basex).toDouble())).toFloat()
                        if (dragAngle < 0) dragAngle += 360f

                        val scaleDiffX = (x_cord - basex).toDouble()
                        val scaleDiffY = (y_cord - basey).toDouble()

                        // The drag length is projected onto the box's axes by subtracting its
                        // rotation. At rotation 90, dragging 40 px straight down gives dragAngle
                        // 90, so diffX is 40 and diffY is 0. The box then gets 80 px wider and
                        // shifts left by 40 to stay centred.
                        val diffX = (Math.sqrt(scaleDiffX * scaleDiffX + scaleDiffY * scaleDiffY) * Math.cos(Math.toRadians((dragAngle - layGroup.rotation).toDouble()))).toInt()
                        val diffY = (Math.sqrt(scaleDiffX * scaleDiffX + scaleDiffY * scaleDiffY) * Math.sin(Math.toRadians((dragAngle - layGroup.rotation).toDouble()))).toInt()
                        val nw = basew + 2 * diffX
                        val nh = baseh + 2 * diffY

                        // A new size is accepted only when it lies strictly between size[0]/9 and
                        // size[0], and either it grows or the text size is at least 8. When
                        // size[0] is 1080, that means 120 < nw < 1080. The same size[0] bound is
                        // used for the height.
                        if ((params.width <= nw || textViewArt.getTextSize() >= 8) && nw > size[0] / 9 && nw < size[0]) {
                            params.width = nw
                            params.leftMargin = (margl - diffX).toInt()
                        }
                        if ((params.height <= nh || textViewArt.getTextSize() >= 8) && nh > size[0] / 9 && nh < size[0]) {
                            params.height = nh
                            params.topMargin = (margt - diffY).toInt()
                        }
                        layGroup.layoutParams = params
                        textArt!!.setParams(params)
                    }

                }
                layGroup.invalidate()
            }
            return true
        }
    }

    /**
     * The rotate handle turns the box by the angle the finger sweeps around the box centre on
     * screen.
     */
    inner class RotateTouchListener : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {

            if (!isFreeze) {
                val params = layGroup.layoutParams as RelativeLayout.LayoutParams

                val x_cord = event.rawX.toInt()
                val y_cord = event.rawY.toInt()

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        layBg = parent as RelativeLayout

                        val location = IntArray(2)
                        layBg.getLocationOnScreen(location)

                        startDegree = layGroup.rotation
                        // The pivot is the parent's screen position plus the margins plus half the
                        // box size. The y axis is flipped so that atan2 gives counter-clockwise
                        // angles.
                        pivx = location[0] + params.leftMargin + width / 2
                        pivy = location[1] + params.topMargin + height / 2
                        basex = x_cord - pivx
                        basey = pivy - y_cord
                    }
                    MotionEvent.ACTION_MOVE -> {

                        val touchX = x_cord - pivx
                        val touchY = pivy - y_cord

                        val baseAngle = Math.toDegrees(Math.atan2(basey.toDouble(), basex.toDouble()))
                        val touchAngle = Math.toDegrees(Math.atan2(touchY.toDouble(), touchX.toDouble()))

                        // Base minus touch makes clockwise finger motion positive, matching View
                        // rotation. A finger moving from right of centre (angle 0) to below it
                        // (angle -90) gives 90.
                        var angle = (baseAngle - touchAngle).toInt()
                        if (angle < 0) {
                            angle += 360
                        }

                        layGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null)

                        val newAngle = startDegree + angle


                        // The modulo keeps the stored angle small; for example, a start of 350
                        // plus 30 is stored as 20.
                        rotate(newAngle % 360)
                        textArt!!.setParams(params)
                    }
                }
                layGroup.invalidate()

            }

            return true
        }

    }

    /**
     * The delete handle clicks the parent, removes the box from it and then tells the listener. A
     * frozen box ignores it.
     */
    inner class DeleteClickListener : OnClickListener {
        override fun onClick(view: View) {
            if (!isFreeze) {
                layBg = parent as RelativeLayout
                layBg.performClick()
                layBg.removeView(layGroup)
                if (textArtListener != null) {
                    textArtListener!!.onClosed(layGroup)
                }
            }
        }
    }

    /**
     * The watcher copies every text change, including those from setText, into the entity when one
     * is set.
     */
    internal inner class TextChangeWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if (textArt != null)
                textArt!!.text = s.toString()
        }

    }

    fun setOnTextArtListener(textArtListener: TextArtListener) {
        this.textArtListener = textArtListener

    }

    /**
     * Callbacks go to the single listener set through setOnTextArtListener; a later call replaces
     * an earlier one.
     */
    interface TextArtListener {
        fun onClosed(view: View)

        fun onDoubleTapped(view: View, str: String)

        fun onEditClicked(view: View)

        fun onSingleTapped(view: View)
    }

    /**
     * These are the style names matched without case by setTextStyle.
     */
    companion object {
        private const val serialVersionUID = 1L
        const val BOLD = "bold"
        const val NORMAL = "normal"
        const val ITALIC = "italic"
        const val BOLDITALIC = "bold_italic"
    }

}
