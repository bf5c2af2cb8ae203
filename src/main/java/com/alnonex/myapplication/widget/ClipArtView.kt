/*
 * A movable, resizable, rotatable and flippable clip-art view: it inflates an image with delete,
 * rotate, scale and flip handles and a ring, and writes every layout or rotation change back into
 * its ClipArtEntity. A touch on the image shows the handles and drags the view by changing its
 * margins inside the parent. The scale handle resizes the view about its centre, and the rotate
 * handle turns it about its centre. The clipArtEntity setter rebuilds the view from an entity in a
 * fixed order: layout, freeze, rotation, flip, then the image. The parent must be a
 * RelativeLayout, because the drag, rotate and delete handlers cast it. The fields basex and basey
 * are shared by those handlers, and each resets them on ACTION_DOWN.
 */
package com.alnonex.myapplication.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alnonex.myapplication.R
import com.alnonex.myapplication.model.ClipArtEntity
import com.alnonex.myapplication.model.TemplateModel
import com.alnonex.myapplication.utils.RatioUtils
import com.squareup.picasso.Picasso

import java.io.File
import java.io.Serializable

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class ClipArtView @SuppressLint("ClickableViewAccessibility") constructor(context: Context, utils: RatioUtils) : RelativeLayout(context), Serializable {
    internal var context: Context
    internal var utils: RatioUtils
    internal var layGroup: RelativeLayout
    /**
     * The meaning depends on the gesture: for a drag, the finger-to-margin offset; for a scale,
     * the raw touch-down point; for a rotate, the start vector from the pivot, with y pointing up.
     */
    internal var basex = 0
    internal var basey = 0
    /**
     * The centre of the view's unrotated box in parent coordinates, captured when a rotate starts.
     */
    internal var pivx = 0
    internal var pivy = 0
    var mInflater: LayoutInflater
    internal var image: ImageView
    internal var ivDelete: ImageView
    internal var ivRotate: ImageView
    internal var ivScale: ImageView
    internal var ivFlip: ImageView
    internal var imgring: Button
    var clipArt: ClipArtEntity
    /**
     * Size and margins captured when a scale starts, so each move is measured from the start of
     * the gesture rather than added up step by step.
     */
    internal var basew = 0
    internal var baseh = 0
    internal var margl = 0
    internal var margt = 0
    /**
     * When true, the drag, scale and rotate handlers and delete ignore input; flip still works.
     */
    internal var freeze = false
    internal var startDegree = 0f
    lateinit var layBg: RelativeLayout
    var originalBitmap: Bitmap? = null
    private var clipArtListner: ClipArtListner? = null

    val opacity: Float
        get() = image.alpha

    /**
     * Alpha mapped to 0..255 and rounded, so an alpha of 0.5 gives 128.
     */
    val imageOpacity: Int
        get() = Math.round(255 * image.alpha)

    init {
        this.context = context
        this.utils = utils
        layGroup = this
        basex = 0
        basey = 0
        pivx = 0
        pivy = 0
        mInflater = this@ClipArtView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.clipart, this, true)
        image = findViewById(R.id.stickerimage)
        // The tag later holds the last colour int passed to setColor.
        image.tag = 0
        ivDelete = findViewById(R.id.close)
        ivRotate = findViewById(R.id.rotate)
        ivScale = findViewById(R.id.scale)
        ivFlip = findViewById(R.id.flip)
        imgring = findViewById(R.id.outring)
        // Gives clipArt a value before clipArtEntity is assigned, so the touch handlers always
        // have an entity to write params into.
        clipArt = TemplateModel.getDefaultClipArt("")
        image.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (!freeze) {
                    val layoutParams = layGroup.layoutParams as RelativeLayout.LayoutParams

                    // Masking strips the pointer-index bits, so ACTION_MOVE matches no matter how
                    // many fingers are down.
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                            layGroup.performClick()
                            layGroup.bringToFront()
                            enableAll()

                            // Keeping the finger-to-margin offset holds the grab point under the
                            // finger: rawX 300 with leftMargin 200 gives basex 100, so a later
                            // rawX of 350 moves leftMargin to 250.
                            basex = (event.rawX - layoutParams.leftMargin).toInt()
                            basey = (event.rawY - layoutParams.topMargin).toInt()
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val x = event.rawX.toInt()
                            val y = event.rawY.toInt()
                            layBg = this@ClipArtView.parent as RelativeLayout

                            // A margin is taken only while at least half the view stays inside the
                            // parent. With a parent width of 1000 and a view width of 200, the
                            // left margin must stay strictly within -100..900. Each axis is
                            // checked on its own, so the view can still slide along an edge.
                            if (x - basex > -(layGroup.width / 2) && x - basex < layBg.width - layGroup.width / 2) {
                                layoutParams.leftMargin = x - basex
                            }

                            if (y - basey > -(layGroup.height / 2) && y - basey < layBg.height - layGroup.height / 2) {
                                layoutParams.topMargin = y - basey
                            }
                            // Large negative right and bottom margins stop RelativeLayout from
                            // squeezing the view's size when it extends past those edges.
                            layoutParams.rightMargin = -1000
                            layoutParams.bottomMargin = -1000
                            layGroup.setLayoutParams(layoutParams)
                            // Stores the params in the entity so the clipArtEntity setter can
                            // restore this placement later.
                            clipArt.setParams(layoutParams)
                        }
                    }
                    layGroup.invalidate()
                }
                return true
            }
        })
        ivScale.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (!freeze) {
                    val x = event.rawX.toInt()
                    val y = event.rawY.toInt()
                    val layoutParams = layGroup.layoutParams as RelativeLayout.LayoutParams
                    when (event.action) {

                        MotionEvent.ACTION_DOWN -> {
                            basex = x
                            basey = y

                            // Base size and margins are captured here; every ACTION_MOVE
                            // recomputes from them.
                            basew = layGroup.width
                            baseh = layGroup.height

                            val location = IntArray(2)
                            layGroup.getLocationOnScreen(location)

                            margl = layoutParams.leftMargin
                            margt = layoutParams.topMargin
                        }

                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL,
                        MotionEvent.ACTION_POINTER_UP -> {
                            // Fires the view's long-click listener, if one is set, when a resize
                            // gesture ends.
                            layGroup.performLongClick()
                            Log.e("Move", "Width:+" + layoutParams.width + " Height:" + layoutParams.height)
                            Log.d("Move", "Width:+" + clipArt.params!!.width + " Height:" + clipArt.params!!.height)

                        }

                        MotionEvent.ACTION_MOVE -> {
                            // The drag direction in screen coordinates, normalised to 0..360.
                            var dragAngle = Math.toDegrees(atan2((y - basey).toDouble(), (x - basex).toDouble())).toFloat()
                            if (dragAngle < 0) dragAngle += 360f

                            // The sign of these differences doesn't matter, because only their
                            // squared length is used.
                            val xx = basex - x
                            val yy = basey - y
                            val distOrigin = sqrt((xx * xx + yy * yy).toDouble())

                            // Subtracting the view's rotation projects the drag onto the view's
                            // own axes. With rotation 90, a 30 px drag straight down gives an
                            // angle of 0, so movedX is 30 and the width grows.
                            val movedX = (distOrigin * cos(Math.toRadians((dragAngle - layGroup.rotation).toDouble()))).toInt()
                            val movedY = (distOrigin * sin(Math.toRadians((dragAngle - layGroup.rotation).toDouble()))).toInt()

                            // Growth is doubled because the margin also shifts by movedX, so the
                            // view grows evenly about its centre: a 30 px drag on basew 200 gives
                            // a width of 260 and moves the left margin 30 left.
                            val newW = 2 * movedX + basew
                            val newH = 2 * movedY + baseh

                            // The width must be strictly between layoutWidth/7 and
                            // 1.25×layoutWidth; with layoutWidth 700, that is 101..874. The lower
                            // bound for height also uses layoutWidth.
                            if (newW > utils.layoutWidth / 7 && newW < utils.layoutWidth + utils.layoutWidth / 4) {
                                layoutParams.width = newW
                                layoutParams.leftMargin = margl - movedX
                            }

                            if (newH > utils.layoutWidth / 7 && newH < utils.layoutHeight + utils.layoutHeight / 4) {
                                layoutParams.height = newH
                                layoutParams.topMargin = margt - movedY
                            }

                            layGroup.layoutParams = layoutParams
                            clipArt.setParams(layoutParams)

                        }
                    }
                    layGroup.invalidate()
                }
                return true
            }
        })

        ivRotate.setOnTouchListener(RotateTouchListener())
        ivDelete.setOnClickListener(DeleteClickListener())
        ivFlip.setOnClickListener(FlipClickListener())

        disableAll()
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        image.scaleType = scaleType
    }

    var clipArtEntity: ClipArtEntity
        get() = clipArt
        set(clipArtEnt) {
            // Hides the handles first, so a restored view starts unselected.
            disableAll()
            clipArt = clipArtEnt
            // When params are set, the stored params are reapplied instead of being rebuilt from
            // percentages.
            if (clipArt.getParams() != null) {
                setParams(clipArt.params!!.layoutParams)
            } else {
                Log.d("AddClipArt", "From height width")
                // The 12 dp border in pixels: 24 px at density 2. The box is widened by this
                // amount on each side and shifted back by it, so the image area matches the
                // entity's size and position.
                val borderWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)

                val x = clipArt.x_position
                val y = clipArt.y_position
                val w = clipArt.width
                val h = clipArt.height


                val x1 = utils.getPercentageRelativeToLayoutWidth(x)
                val y1 = utils.getPercentageRelativeToLayoutHeight(y)
                val w1 = utils.getPercentageRelativeToLayoutWidth(w)
                val h1 = utils.getPercentageRelativeToLayoutHeight(h)

                // For example, w1 = 200 with a 24 px border gives a box 248 wide whose left edge
                // is at x1 - 24.
                val ww: Int = (w1 + 2 * borderWidth).toInt()
                val hh: Int = (h1 + 2 * borderWidth).toInt()

                setLayoutWH(ww, hh, (x1 - borderWidth).toInt(), (y1 - borderWidth).toInt(), borderWidth)
            }
            // Freeze, rotation and flip are applied after the layout, and the image is loaded
            // last.
            setFreeze(clipArt.getFreeze())
            rotate(clipArt.rotation)
            // The entity is flipped here and flipped again inside flip(), so getFlip() ends up true
            // as before while the image is mirrored to match it.
            if (clipArt.getFlip()) {
                clipArt.flip()
                flip()
            }
            // Loads the entity's image and hides the handles.
            setImage()
        }

    fun flip() {
        // Only the image is mirrored, not the handles. Any rotationY other than 180 becomes 180.
        if (image.rotationY == 180f) image.rotationY = 0f else image.rotationY = 180f
        clipArt.flip()
    }

    /**
     * Hides all handles and the ring; enableAll shows them on an image touch-down.
     */
    fun disableAll() {
        ivDelete.visibility = View.GONE
        ivRotate.visibility = View.GONE
        ivScale.visibility = View.GONE
        ivFlip.visibility = View.GONE
        imgring.visibility = View.GONE
    }

    fun enableAll() {
        ivDelete.visibility = View.VISIBLE
        ivRotate.visibility = View.VISIBLE
        ivScale.visibility = View.VISIBLE
        ivFlip.visibility = View.VISIBLE
        imgring.visibility = View.VISIBLE
    }

    private fun setImage() {
        disableAll()
        // A URL containing android_asset is loaded as a URI string; anything else is treated as a
        // file path. url must be non-null.
        if (clipArt.url!!.contains("android_asset")) {
            Picasso.get().load(clipArt.url).into(image)
        } else {
            Picasso.get().load(File(clipArt.url)).into(image)
        }
    }

    fun setColor(color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setColor(Color.parseColor(color))
    }

     /**
      * The image must already have a drawable. Each output channel is 0.33 times the sum of the
      * input RGB plus the target channel, with alpha kept. A black pixel becomes exactly pcolor,
      * while a white pixel reaches about 252 plus the offset and clamps to 255, so dark areas take
      * the colour and light areas stay white.
      */
     fun setColor(pcolor: Int) {
        image.drawable.setColorFilter(null)
        image.drawable.colorFilter = ColorMatrixColorFilter(
                floatArrayOf(
                        0.33f, 0.33f, 0.33f, 0f, Color.red(pcolor).toFloat(),
                        0.33f, 0.33f, 0.33f, 0f, Color.green(pcolor).toFloat(),
                        0.33f, 0.33f, 0.33f, 0f, Color.blue(pcolor).toFloat(),
                        0f, 0f, 0f, 1f, 0f))
        image.tag = pcolor
        layGroup.performLongClick()
        clipArt.color = utils.getColor(pcolor)
    }

    /**
     * Resizes the box to the bitmap's aspect ratio and shows the bitmap, but only after
     * adjustSize's delay.
     */
    fun setImage(bm: Bitmap) {
        adjustSize(bm)
        layGroup.performLongClick()
    }

    fun setFreeze(b: Boolean) {
        freeze = b
    }

    private fun adjustSize(bitmap: Bitmap) {

        // Handler() binds to the calling thread's Looper, so this must run on a Looper thread such
        // as the main thread. The runnable reads the view's size as it is 500 ms later.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val layoutParams = layGroup.layoutParams as RelativeLayout.LayoutParams
                Log.d("bitmap", "Width:" + bitmap.width + " Height:" + bitmap.height)
                var imgWidth = 0
                var imgHeight = 0
                var marginTop = 0
                var marginLeft = 0
                // Fits the bitmap's aspect ratio inside the current box by shrinking one side,
                // then centres it by adding half the leftover space to the opposite margins.
                // Integer halves drop one pixel when the leftover is odd.
                if (layGroup.width <= layGroup.height) {
                    //Portrait or square
                    if (layGroup.width < layGroup.height && bitmap.height * layGroup.width <= layGroup.height * bitmap.width) {
                        imgWidth = layGroup.width
                        imgHeight = bitmap.height * imgWidth / bitmap.width
                        marginTop = layGroup.height - imgHeight
                    } else if (bitmap.width < bitmap.height) {
                        imgHeight = layGroup.height
                        imgWidth = bitmap.width * imgHeight / bitmap.height
                        marginLeft = layGroup.width - imgWidth
                    } else if (bitmap.width > bitmap.height) {
                        imgWidth = layGroup.width
                        imgHeight = bitmap.height * imgWidth / bitmap.width
                        marginTop = layGroup.height - imgHeight
                    } else {
                        imgWidth = layGroup.width
                        imgHeight = layGroup.height
                    }
                } else if (bitmap.width * layGroup.height <= layGroup.width * bitmap.height) {
                    //Landscape
                    imgHeight = layGroup.height
                    imgWidth = bitmap.width * imgHeight / bitmap.height
                    marginLeft = layGroup.width - imgWidth
                } else {
                    //Landscape box, bitmap wider in proportion
                    imgWidth = layGroup.width
                    imgHeight = bitmap.height * imgWidth / bitmap.width
                    marginTop = layGroup.height - imgHeight
                }
                Log.d("layout", "Width:" + imgWidth + " Height:" + imgHeight)
                // Only the side that changed is written; the other keeps its current value.
                if (imgWidth != layGroup.width) {
                    layoutParams.width = imgWidth
                }
                if (imgHeight != layGroup.height) {
                    layoutParams.height = imgHeight
                }
                if (marginTop != 0) {
                    layoutParams.topMargin = layoutParams.topMargin + marginTop / 2
                    layoutParams.bottomMargin = layoutParams.bottomMargin + marginTop / 2
                }
                if (marginLeft != 0) {
                    layoutParams.leftMargin = layoutParams.leftMargin + marginLeft / 2
                    layoutParams.rightMargin = layoutParams.rightMargin + marginLeft / 2
                }
                clipArt.setParams(layoutParams)
                layGroup.invalidate()
                image.setImageBitmap(bitmap)
                // Hides the handles once the bitmap is placed.
                disableAll()
            }
        }, 500)
    }

    /**
     * Maps 0..255 to 0..1, so 128 becomes about 0.502.
     */
    fun adjustOpacity(opacity: Int) {
        adjustOpacity(opacity / 255f)
    }

    fun adjustOpacity(opacity: Float) {
        // An out-of-range value, for example 300/255, leaves the alpha unchanged.
        if (opacity < 0f || opacity > 1f) return
        image.alpha = opacity
    }

    fun resetImage() {
        layGroup.performLongClick()
    }

    /**
     * The view turns about its pivot, which is the centre unless a pivot is set elsewhere. The
     * value is stored in the entity as given, with no normalising.
     */
    fun rotate(rotation: Float) {
        layGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        layGroup.rotation = rotation
        layGroup.invalidate()
        clipArt.rotation = rotation
    }

    /**
     * Builds new params from scratch. Right and bottom margins of minus the border let the box
     * extend past the parent by the border.
     */
    private fun setLayoutWH(width: Int, height: Int, x: Int, y: Int, margin: Float) {
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.width = width
        layoutParams.height = height
        layoutParams.leftMargin = x
        layoutParams.topMargin = y
        layoutParams.rightMargin = -margin.toInt()
        layoutParams.bottomMargin = layoutParams.rightMargin
        layGroup.layoutParams = layoutParams
        layGroup.invalidate()
        clipArt.setParams(layoutParams)
    }

    private fun setParams(params: RelativeLayout.LayoutParams) {
        layGroup.layoutParams = params
        layGroup.invalidate()
        clipArt.setParams(params)
    }

    /**
     * Of the listener's methods, this class calls only onClosed, from the delete handler.
     */
    fun setOnClipArtListner(listner: ClipArtListner) {
        clipArtListner = listner
    }

    interface ClipArtListner {
        fun onDoubleTapped(view: View)
        fun onSingleTaped(view: View)
        fun onClosed(view: View)
        fun onEditClicked(text: String?, view: View)
    }

    /**
     * Attaching this listener makes a view consume every touch and do nothing with it.
     */
    inner class ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Coordinates are relative to the parent, and y is flipped, so the angle difference (start
     * minus current) is positive for clockwise motion, matching View.rotation. With the pivot at
     * (500,500), pressing at (600,500) and moving to (500,600) gives 0 - (-90) = 90 degrees
     * clockwise.
     */
    inner class RotateTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (!freeze) {
                val layoutParams = layGroup.layoutParams as RelativeLayout.LayoutParams
                layBg = parent as RelativeLayout
                val location = IntArray(2)
                layBg.getLocationOnScreen(location)
                val x = event.rawX.toInt() - location[0]
                val y = event.rawY.toInt() - location[1]

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startDegree = layGroup.rotation
                        // Margins plus half the size give the centre of the unrotated box, which
                        // is the point the view rotates about.
                        pivx = layoutParams.leftMargin + width / 2
                        pivy = layoutParams.topMargin + height / 2

                        basex = x - pivx
                        basey = pivy - y
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val movedY = pivy - y
                        // toInt truncates toward zero, so the rotation changes in whole degrees.
                        val angle = (Math.toDegrees(atan2(basey.toDouble(), basex.toDouble())) - Math.toDegrees(atan2(movedY.toDouble(), (x - pivx).toDouble()))).toInt()
                        val angleDiff = if (angle < 0) angle + 360 else angle
                        layGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        // A hardware layer is set again before each step; the modulo keeps
                        // startDegree + angleDiff below 360.
                        rotate((startDegree + angleDiff) % 360f)
                    }
                }
                layGroup.invalidate()
            }
            return true
        }
    }

    inner class DeleteClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (!freeze) {
                // The parent gets a click before this view is removed from it, and the listener is
                // told afterwards.
                layBg = parent as RelativeLayout
                layBg.performClick()
                layBg.removeView(layGroup)

                if (!freeze && clipArtListner != null) {
                    clipArtListner!!.onClosed(layGroup)
                }
            }
        }
    }

    inner class FlipClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Unlike the other handles, flip does not check freeze.
            flip()
        }
    }

    companion object {
        /**
         * The fixed serialVersionUID for Serializable.
         */
        private const val serialVersionUID = 1L
    }
}
