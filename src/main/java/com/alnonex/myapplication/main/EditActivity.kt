/*
 * Runs the story editor: it fills a canvas with a template layout, lets the user place photos,
 * styled text and stickers over a background, and then saves the result. The template name and
 * category from the intent are inflated by addTemplate, and the photo slots are wired at once by
 * getPhotoView. setLayout is posted until after layout because it needs the container's measured
 * size; it sizes the canvas, creates ratioUtils, and then either restores a draft or adds the
 * template's texts. selectedView is shared by all handlers and decides which overlay the text
 * tools edit. The pattern, backColor and gradient fields record the active background so that
 * SaveDraft can store it, and SaveImage or SaveDraft captures the canvas and finishes the activity
 * when the file is written.
 */
package com.alnonex.myapplication.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.DragEvent
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.madrapps.pikolo.HSLColorPicker
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener
import com.alnonex.myapplication.R
import com.alnonex.myapplication.adapter.ColorAdapter
import com.alnonex.myapplication.adapter.FontAdapter
import com.alnonex.myapplication.adapter.GradientAdapter
import com.alnonex.myapplication.adapter.PatternAdapter
import com.alnonex.myapplication.adapter.StickerAdapter
import com.alnonex.myapplication.dialog.BackDialogFrag
import com.alnonex.myapplication.listeners.OnClick
import com.alnonex.myapplication.listeners.OnDialogClicks
import com.alnonex.myapplication.listeners.OnGradientClick
import com.alnonex.myapplication.listeners.OnPatternClick
import com.alnonex.myapplication.model.ClipArtEntity
import com.alnonex.myapplication.model.DraftDb
import com.alnonex.myapplication.model.DraftDb_
import com.alnonex.myapplication.model.StoryDb
import com.alnonex.myapplication.model.TemplateModel
import com.alnonex.myapplication.model.TextsEntity
import com.alnonex.myapplication.utils.AppUtil
import com.alnonex.myapplication.utils.BitmapUtil
import com.alnonex.myapplication.utils.Constants
import com.alnonex.myapplication.utils.DensityUtil
import com.alnonex.myapplication.utils.RatioUtils
import com.alnonex.myapplication.widget.ClipArtView
import com.alnonex.myapplication.widget.TextArtView
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import devlight.io.library.ntb.NavigationTabBar

import dmax.dialog.SpotsDialog

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_edit.*

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack
import lolodev.permissionswrapper.wrapper.PermissionWrapper

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * Every toolbar button registered in initViews is handled in onClick. The activity also implements
 * the tab-bar listener interface, but both tab bars get their own anonymous listeners in
 * initViews.
 */
class EditActivity : BaseActivity(), View.OnClickListener, NavigationTabBar.OnTabBarSelectedIndexListener {

    /**
     * Guards against double taps. askPermission and checkBeforeSave set it and clear it through a
     * Handler 1000 ms later, so a second tap within that second returns early.
     */
    private var isClicked = false
    /**
     * Pixel size of the editing canvas, set by setLayout. Both save tasks scale the captured
     * bitmap to this size, so it stays 0 until setLayout has run.
     */
    internal var width = 0
    internal var height = 0

    private var ratioUtils: RatioUtils? = null
    private var templateName: String? = null
    private var templateCategory: String? = null

    /**
     * Active background. Each picker sets its own field and nulls the others, so at most one of
     * pattern, backColor and gradientColors is set at a time. orientation and gradientType belong
     * to gradientColors.
     */
    private var pattern: String? = null
    private var backColor: String? = null
    private var gradientColors: String? = null
    private var orientation: String? = null
    private var gradientType: String? = null

    internal lateinit var stickerSubCategory: StickerAdapter

    private lateinit var fontAdapter: FontAdapter
    private lateinit var colorAdapter: ColorAdapter
    private lateinit var colorBackgroundAdapter: ColorAdapter
    private lateinit var stickerAdapter: StickerAdapter
    /**
     * Colour taken from the custom picker dialog. 0 means no selection yet, and the Ok handler
     * resets it to 0 after applying it.
     */
    private var colorPickerSelectedColor: Int = 0

    private lateinit var gradientAdapter: GradientAdapter
    private lateinit var patternAdapter: PatternAdapter
    /**
     * Intent extras, read later by setLayout for the "draftID" long.
     */
    private var bundle: Bundle? = null
    private var templateViewGroup: ViewGroup?= null
    /**
     * Draft being edited. setLayout loads it when draftID is non-zero, and SaveDraft creates it
     * when null. SaveImage removes it from the draft box after a successful save.
     */
    private var draftDb: DraftDb? = null
    /**
     * The template's three photo slots, looked up by id in getPhotoView. Any of them is null when
     * the template lacks that id. After a drag-swap each field still points at the same PhotoView
     * object, now in the other slot.
     */
    private var photoViewObj: PhotoView? = null
    private var photoView1Obj: PhotoView? = null
    private var photoView2Obj: PhotoView? = null
    /**
     * Target of edits. Text tools act only when it is a TextArtView. Most selection paths pass it
     * to disable, which turns off the controls of every other overlay.
     */
    private var selectedView: View?= null

    private var photoViewSelected: PhotoView? = null

    /**
     * Wired to child 1 of a slot's option bar by setOptions. It hides the bar and opens the picker
     * for child 1 of the slot's RelativeLayout, which is where DragListener keeps the photo.
     */
    private val onEditClickListner = object : View.OnClickListener {
        override fun onClick(v: View) {
            val layout = v.parent as LinearLayout
            layout.visibility = View.GONE
            askPermission((layout.parent as RelativeLayout).getChildAt(1))
        }
    }

    /**
     * Wired to child 0 of a slot's option bar. It asks for confirmation first; the positive button
     * hands the clicked view to DeleteConfirmListener.
     */
    private val onDeleteListner = object : View.OnClickListener {
        override fun onClick(v: View) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(getString(R.string.remove_image))
            builder.setMessage(getString(R.string.remove_image_msg))
            builder.setPositiveButton(getString(R.string.delete), DeleteConfirmListener(v))
            builder.setNegativeButton(getString(R.string.cancel), DeleteCancelListener)
            builder.create().show()
        }
    }

    //Gradient onClickListener
    private val gradientClick = object : View.OnClickListener {
        // Only sets the orientation on the gradient adapter; the background does not change here.
        // The next onGradientClick receives an orientation argument, which is stored and used to
        // redraw.
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ivBgGradientH -> gradientAdapter.setOrientation(AppUtil.ORIENTATIONHORIZANTAL)
                R.id.ivBgGradientV -> gradientAdapter.setOrientation(AppUtil.ORIENTATIONVERTICAL)
            }
        }
    }

    //TEXT ALIGNMENT AND TYPEFACE
    private val onAlignmentClick = object : View.OnClickListener {
        // Does nothing unless a TextArtView is selected. The three alignments act as a radio group
        // through resetGravity. Underline and strikethrough toggle based on the view's own textArt
        // flags rather than the button colour. Bold, italic and bold-italic are exclusive styles:
        // tapping the active one returns to NORMAL, and tapping another clears the other two
        // highlights.
        override fun onClick(v: View) {
            if (selectedView is TextArtView) {
                val selectedTextArtView = selectedView as TextArtView
                when (v.id) {
                    R.id.ivAlignLeft -> {
                        resetGravity()
                        // Left alignment, for example, is START or CENTER_VERTICAL, so the text
                        // hugs the start edge but stays vertically centred.
                        selectedTextArtView.setTextGrevity(Gravity.START or Gravity.CENTER_VERTICAL)
                        ivAlignLeft.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLightGrey))
                    }
                    R.id.ivAlignCenter -> {
                        resetGravity()
                        selectedTextArtView.setTextGrevity(Gravity.CENTER)
                        ivAlignCenter.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLightGrey))
                    }
                    R.id.ivAlignRight -> {
                        resetGravity()
                        selectedTextArtView.setTextGrevity(Gravity.END or Gravity.CENTER_VERTICAL)
                        ivAlignRight.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLightGrey))
                    }

                    R.id.ivAlignUnderline -> {
                        // The view's stored flag decides the new state, so the button highlight
                        // follows the text even if the two got out of step.
                        if (selectedTextArtView.textArt!!.isUnderlineOn) {
                            ivAlignUnderline.setBackgroundColor(Color.TRANSPARENT)
                            selectedTextArtView.underline(false)
                        } else {
                            ivAlignUnderline.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLightGrey))
                            selectedTextArtView.underline(true)
                        }
                    }

                    R.id.ivAlignStrikethrough -> {
                        if (selectedTextArtView.textArt!!.isStrikeOn) {
                            ivAlignStrikethrough.setBackgroundColor(Color.TRANSPARENT)
                            selectedTextArtView.strike(false)
                        } else {
                            selectedTextArtView.strike(true)
                            ivAlignStrikethrough.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLightGrey))
                        }
                    }

                    // If the text is already BOLD it goes back to NORMAL; otherwise BOLD replaces
                    // italic or bold-italic and their highlights are cleared.
                    R.id.ivAlignBold -> if (selectedTextArtView.textArt!!.style == TextArtView.BOLD) {
                        ivAlignBold.setBackgroundColor(Color.TRANSPARENT)
                        selectedTextArtView.setTextStyle(TextArtView.NORMAL)
                    } else {
                        ivAlignBoldItalic.setBackgroundColor(Color.TRANSPARENT)
                        ivAlignItalic.setBackgroundColor(Color.TRANSPARENT)
                        ivAlignBold.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLightGrey))
                        selectedTextArtView.setTextStyle(TextArtView.BOLD)
                    }

                    R.id.ivAlignItalic -> if (selectedTextArtView.textArt!!.style == TextArtView.ITALIC) {
                        ivAlignItalic.setBackgroundColor(Color.TRANSPARENT)
                        selectedTextArtView.setTextStyle(TextArtView.NORMAL)
                    } else {
                        ivAlignBoldItalic.setBackgroundColor(Color.TRANSPARENT)
                        ivAlignBold.setBackgroundColor(Color.TRANSPARENT)
                        ivAlignItalic.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLightGrey))
                        selectedTextArtView.setTextStyle(TextArtView.ITALIC)
                    }
                    R.id.ivAlignBoldItalic -> if (selectedTextArtView.textArt!!.style == TextArtView.BOLDITALIC) {
                        ivAlignBoldItalic.setBackgroundColor(Color.TRANSPARENT)
                        selectedTextArtView.setTextStyle(TextArtView.NORMAL)
                    } else {
                        ivAlignItalic.setBackgroundColor(Color.TRANSPARENT)
                        ivAlignBold.setBackgroundColor(Color.TRANSPARENT)
                        ivAlignBoldItalic.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorLightGrey))
                        selectedTextArtView.setTextStyle(TextArtView.BOLDITALIC)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The interstitial is requested before the layout is set. bundle is captured before
        // initViews because the posted setLayout reads it later.
        appClass.showInterstitialAd(activity)
        setContentView(R.layout.activity_edit)
        bundle = intent.extras
        initViews()
    }

    override fun onResume() {
        super.onResume()
        adViewLayout(adLayout)
    }

    /**
     * Registers all click handlers, then calls addTemplate, which inflates the template and finds
     * the photo slots. Next it builds the text and background tab bars and the font, colour,
     * gradient and pattern adapters, and finally the sticker list.
     */
    private fun initViews() {
        ivBack.setOnClickListener(this)
        ivAddText.setOnClickListener(this)
        ivMenuBackground.setOnClickListener(this)
        ivSticker.setOnClickListener(this)
        ivSave.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        ivTextEdit.setOnClickListener(this)
        ivTextDone.setOnClickListener(this)
        ivBgClose.setOnClickListener(this)
        etTextEditor.setOnClickListener(this)
        ivCustomColor.setOnClickListener(this)
        ivBgCustomColor.setOnClickListener(this)

        ivAlignCenter.setOnClickListener(onAlignmentClick)
        ivAlignLeft.setOnClickListener(onAlignmentClick)
        ivAlignRight.setOnClickListener(onAlignmentClick)
        ivAlignUnderline.setOnClickListener(onAlignmentClick)
        ivAlignStrikethrough.setOnClickListener(onAlignmentClick)
        ivAlignBold.setOnClickListener(onAlignmentClick)
        ivAlignItalic.setOnClickListener(onAlignmentClick)
        ivAlignBoldItalic.setOnClickListener(onAlignmentClick)

        addTemplate()

        etTextEditor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // Copies each edit into the selected TextArtView and moves the caret to the end.
            // Setting the editor's text programmatically in onClick or onEditClicked also passes
            // through here and writes that text into the selected view.
            override fun afterTextChanged(editable: Editable) {
                if (selectedView is TextArtView) {
                    val textArtView = selectedView as TextArtView
                    textArtView.setText(editable.toString())
                    etTextEditor!!.setSelection(editable.toString().length)
                }
            }
        })

        //TextEditor NavigationTabBar
        val models = ArrayList<NavigationTabBar.Model>()
        models.add(
            NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(activity, R.drawable.icon_text_align),
                ContextCompat.getColor(activity, R.color.colorDarkGrey)
            ).build()
        )
        models.add(
            NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(activity, R.drawable.icon_text_adjust),
                ContextCompat.getColor(activity, R.color.colorDarkGrey)
            ).build()
        )
        models.add(
            NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(activity, R.drawable.icon_text_font),
                ContextCompat.getColor(activity, R.color.colorDarkGrey)
            ).build()
        )
        models.add(
            NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(activity, R.drawable.icon_text_color),
                ContextCompat.getColor(activity, R.color.colorDarkGrey)
            ).build()
        )

        // The bar is as wide as its tabs: on 2-column layouts 35 dp per tab, so 4 tabs give 140
        // dp; otherwise _30sdp per tab.
        if (resources.getInteger(R.integer.grid_column) == 2) {
            ntb_text_editor!!.layoutParams.width =
                DensityUtil.dp2px(activity, 35f) * models.size
        } else {
            ntb_text_editor!!.layoutParams.width =
                resources.getDimension(R.dimen._30sdp).toInt() * models.size
        }
        ntb_text_editor!!.models = models
        ntb_text_editor!!.setOnTabBarSelectedIndexListener(object :
            NavigationTabBar.OnTabBarSelectedIndexListener {
            override fun onStartTabSelected(model: NavigationTabBar.Model, index: Int) {

            }

            override fun onEndTabSelected(model: NavigationTabBar.Model, index: Int) {
                // Panels are hidden first and then one is shown, so the index order 0 align, 1
                // adjust, 2 font, 3 color must match the order the models were added above.
                hideTextLayouts()
                when (index) {
                    0 -> llTextAlign!!.visibility = View.VISIBLE
                    1 -> llTextAdjust!!.visibility = View.VISIBLE
                    2 -> llTextFont!!.visibility = View.VISIBLE
                    3 -> llTextColor!!.visibility = View.VISIBLE
                }
            }
        })


        //        TEXT OPACITY
        sbTextOpacity!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (selectedView is TextArtView) {
                    val selectedTextArtView = selectedView as TextArtView
                    // The slider value is shifted by 25 before being applied, so progress 0 gives
                    // alpha 25 and progress 50 gives 75.
                    val opacity = seekParams.progress + 25
                    selectedTextArtView.setTextAlpha(opacity)
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        })

        fontAdapter = FontAdapter(activity)
        fontAdapter.onClickListner = object : OnClick {
            override fun onClick(position: Int, str: String) {
                if (selectedView is TextArtView) {
                    Toast.makeText(activity, str, Toast.LENGTH_SHORT).show()
                    val selectedTextArtView = selectedView as TextArtView
                    selectedTextArtView.setFontFromAssets(str)
                }
            }
        }
        // Each subfolder of assets/Fonts becomes a tab, and the first folder becomes the adapter's
        // starting category. On IOException the error is printed and the tab list stays as far as
        // it got.
        try {
            val fontfolders = assets.list("Fonts")!!
            for (folderName in fontfolders) {
                if (fontAdapter.category == null) {
                    fontAdapter.category = folderName
                }
                tlFontCategories!!.addTab(tlFontCategories!!.newTab().setText(folderName))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        rvFontDetail!!.adapter = fontAdapter
        tlFontCategories!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab's text is used as the category, so tab labels must stay equal to the
                // asset folder names.
                fontAdapter.category = tab.text?.toString()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        colorBackgroundAdapter = ColorAdapter(activity)
        colorBackgroundAdapter.onClickListner = object : OnClick {
            // Clears the image bitmap so the plain colour underneath shows, records the colour for
            // drafts and nulls the other background kinds. Color.parseColor throws on a string it
            // cannot parse.
            override fun onClick(position: Int, str: String) {
                ivStoryBack!!.setImageBitmap(null)
                backColor = str
                pattern = null
                orientation = null
                gradientColors = null
                gradientType = null
                ivStoryBack!!.setBackgroundColor(Color.parseColor(str))
            }
        }
        rvBackgroundColor!!.adapter = colorBackgroundAdapter
        colorAdapter = ColorAdapter(activity)
        colorAdapter.onClickListner = object : OnClick {
            override fun onClick(position: Int, str: String) {
                // Text colour from the palette applies only to a selected TextArtView.
                if (selectedView is TextArtView) {
                    val selectedTextArtView = selectedView as TextArtView
                    selectedTextArtView.setTextColor(Color.parseColor(str))
                }
            }
        }
        rvTextColor!!.adapter = colorAdapter

        //Backgroung Gradient
        gradientAdapter = GradientAdapter(activity)
        gradientAdapter.onGradientClick = object : OnGradientClick {
            // colors is a space-separated list. For example "#FF0000 #0000FF " splits into two
            // entries after the trailing empty one is dropped. The generated bitmap is set as the
            // image, so it covers any colour or pattern background drawn beneath it.
            override fun onGradientClick(
                position: Int,
                colors: String,
                orientation: String,
                gradientType: String
            ) {
                pattern = null
                backColor = null
                gradientColors = colors
                this@EditActivity.orientation = orientation
                this@EditActivity.gradientType = gradientType
                val colorArray = colors.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val bitmap = AppUtil.generateViewGradient(
                    colorArray,
                    this@EditActivity.gradientType!!,
                    orientation,
                    500
                )
                ivStoryBack.setImageBitmap(bitmap)
            }
        }

        ivBgGradientH.setOnClickListener(gradientClick)
        ivBgGradientV.setOnClickListener(gradientClick)

        rvBgGradients.adapter = gradientAdapter

        val bgTabEditor = ArrayList<NavigationTabBar.Model>()
        bgTabEditor.add(
            NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(activity, R.drawable.icon_text_color),
                ContextCompat.getColor(activity, R.color.colorDarkGrey)
            ).build()
        )
        bgTabEditor.add(
            NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(activity, R.drawable.icon_text_gradient),
                ContextCompat.getColor(activity, R.color.colorDarkGrey)
            ).build()
        )
        bgTabEditor.add(
            NavigationTabBar.Model.Builder(
                ContextCompat.getDrawable(activity, R.drawable.icon_text_texture),
                ContextCompat.getColor(activity, R.color.colorDarkGrey)
            ).build()
        )

        if (resources.getInteger(R.integer.grid_column) == 2) {
            // Same per-tab sizing as the text bar, here for three tabs.
            ntbBgEditor!!.layoutParams.width = DensityUtil.dp2px(this, 35f) * bgTabEditor.size
        } else {
            ntbBgEditor!!.layoutParams.width =
                resources.getDimension(R.dimen._30sdp).toInt() * bgTabEditor.size
        }
        ntbBgEditor!!.models = bgTabEditor
        ntbBgEditor!!.setOnTabBarSelectedIndexListener(object :
            NavigationTabBar.OnTabBarSelectedIndexListener {
            override fun onStartTabSelected(model: NavigationTabBar.Model, index: Int) {

            }

            override fun onEndTabSelected(model: NavigationTabBar.Model, index: Int) {
                // Index 0 shows the colour panel, 1 the gradient panel and 2 the pattern panel,
                // matching the order of bgTabEditor.
                hideBackground()
                when (index) {
                    0 -> llBgColor!!.visibility = View.VISIBLE
                    1 -> llBgGradient!!.visibility = View.VISIBLE
                    2 -> llBgPattern!!.visibility = View.VISIBLE
                }
            }
        })

        patternAdapter = PatternAdapter(activity)
        patternAdapter.onPatternClick = object : OnPatternClick {
            // The pattern name is stored rather than the bitmap; restoreDraft reloads it from
            // assets with AppUtil.getBitmapFromAsset.
            override fun onPatternClick(position: Int, bitmap: Bitmap, patternName: String) {
                pattern = patternName
                gradientColors = null
                orientation = null
                backColor = null
                gradientType = null
                setPattern(bitmap)
            }
        }

        rvBgPattern!!.adapter = patternAdapter

        ivStoryBack.setOnTouchListener(object : View.OnTouchListener {
            // Touching the background selects it and switches off every overlay's controls.
            // Returning false leaves the touch unconsumed.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                selectedView = v
                disable(selectedView)
                return false
            }
        })
        getSticker()
    }

    //Tiled pattern background
    private fun setPattern(patternBitmap: Bitmap) {
        // The bitmap is repeated along both axes. The image bitmap is cleared because it would
        // otherwise cover the tiled background drawable.
        val draw = BitmapDrawable(activity.resources, patternBitmap)
        draw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        ivStoryBack.setImageBitmap(null)
        ivStoryBack.background = draw
    }


    //Sticker List
    private fun getSticker() {
        // The sticker category list is built once. Its clicks go to StickerCategoryListener with
        // this activity.
        stickerAdapter = StickerAdapter(activity, "Sticker", true)
        stickerAdapter.onStickerClickListner = StickerCategoryListener(this)
        rvStickercategory.setAdapter(stickerAdapter)
    }
//Check Photos Added not

    private fun checkPhotosAdded():Boolean {
        // Only slots present in the template count. For example, a two-slot template with just the
        // first filled gives false, while a template with no slots gives true.
        var isPhoto = true
        if(photoViewObj != null ){
         if(photoViewObj!!.uriPath == null )isPhoto = false
        }
        if(photoView1Obj != null ){
            if(photoView1Obj!!.uriPath == null )isPhoto = false
        }
        if(photoView2Obj != null ){
            if(photoView2Obj!!.uriPath == null )isPhoto = false
        }

        return isPhoto
    }
    //Refresh the selected Image from Gallery
    internal fun refreshPhotos() {
        // Redraws filled slots so their current images are drawn before the save tasks capture the
        // canvas.
        if (photoViewObj != null && photoViewObj!!.uriPath != null) {
            photoViewObj!!.invalidate()
        }
        if (photoView1Obj != null && photoView1Obj!!.uriPath != null) {
            photoView1Obj!!.invalidate()
        }
        if (photoView2Obj != null && photoView2Obj!!.uriPath != null) {
            photoView2Obj!!.invalidate()
        }

    }

    /**
     * EasyImage hands back as type the request code askPermission used, which is the target view's
     * id. findViewById turns it back into the PhotoView. Results for any other view, or a missing
     * file, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handle the image
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onImagePicked(imageFile: File?, source: EasyImage.ImageSource, type: Int) {
                val view = findViewById<View>(type)
                if (view is PhotoView) {
                    try {
                        if (imageFile != null && imageFile.exists()) {
                            view.setImageURI(Uri.fromFile(imageFile))
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    //Hide Background Layouts
    private fun hideBackground() {
        // Used before showing a single background panel and when the panel closes.
        llBgGradient!!.visibility = View.GONE
        llBgColor!!.visibility = View.GONE
        llBgPattern!!.visibility = View.GONE
    }

    //Hide Text layout
    private fun hideTextLayouts() {
        // Used before a text tab shows its own panel and when the editor field is tapped.
        llTextAlign!!.visibility = View.GONE
        llTextAdjust!!.visibility = View.GONE
        llTextFont!!.visibility = View.GONE
        llTextColor!!.visibility = View.GONE
    }

    //ADD TEMPLATE VIEW IF NEW OR DRAFTDB NOT NULL -> RESTORE DRAFT
    private fun addTemplate() {

        // These two extras pick both the layout resource and, in setLayout, the JSON file
        // Templates/<category>/<template>.json.
        templateCategory = intent.getStringExtra("category")
        templateName = intent.getStringExtra("template")


        selectedView = fl_layout
        fl_layout.removeAllViewsInLayout()
        // The layout is looked up by name at run time, so the template extra must equal a layout
        // resource name.
        val id = activity.resources.getIdentifier(templateName, "layout", activity.packageName)
        val view = LayoutInflater.from(this).inflate(id, fl_layout, false)
        templateViewGroup = view as ViewGroup
        fl_layout!!.addView(templateViewGroup)
        // setLayout reads rl_container's size, which is known only after a layout pass.
        // getPhotoView runs now, so the slots exist before setLayout restores a draft into them.
        fl_layout.post {
            setLayout()
        }
        getPhotoView()

    }

    //Restore From Draft
    private fun restoreDraft() {
        // Paths are positional: the first saved path goes to photoViewObj, the second to
        // photoView1Obj, the third to photoView2Obj. SaveDraft stores an empty path for an empty
        // slot, which stays empty here. An empty list, or one longer than three, restores no
        // photo.
        val pathlist: Array<String> = Gson().fromJson(draftDb!!.pathJson,Array<String>::class.java)
        // An empty saved path becomes a null Uri.
        val list = pathlist.map { if (it.isEmpty()) null else Uri.parse(it) }

        // The ?. calls skip slots this template does not have.
        when(list.size){
            1->{

                photoViewObj?.setImageURI(list[0])
            }
            2->{
                photoViewObj?.setImageURI(list[0])
                photoView1Obj?.setImageURI(list[1])
            }
            3->{
                photoViewObj?.setImageURI(list[0])
                photoView1Obj?.setImageURI(list[1])
                photoView2Obj?.setImageURI(list[2])
            }
        }

        //Json to Text
        val textJson = Gson().fromJson(draftDb!!.textJson, Array<TextsEntity>::class.java)
        for(textArt in textJson){
            addText(textArt)
        }

        //Json to Sticker
        val stickerJson = Gson().fromJson(draftDb!!.stickerJson, Array<ClipArtEntity>::class.java)
        // Stickers are added after all texts, so in a restored draft every sticker lies above
        // every text.
        for(clipArt in stickerJson){
            addClipart(clipArt)
        }


        // The check order is gradient, then pattern, then colour. SaveDraft leaves an older
        // backColor in place when it stores a pattern or gradient, and this order keeps that stale
        // colour from being used.
        if (draftDb!!.gradient != null) {
            ivStoryBack.setImageBitmap(
                AppUtil.generateViewGradient(
                    draftDb!!.gradient!!.split(" ".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray(),
                    draftDb!!.gradientType!!,
                    draftDb!!.orientation!!,
                    500
                )
            )
        } else if (draftDb!!.patternUrl != null) {
            setPattern(AppUtil.getBitmapFromAsset(activity, draftDb!!.patternUrl!!)!!)
        } else if (draftDb!!.backColor != null) {
            ivStoryBack.setBackgroundColor(Color.parseColor(draftDb!!.backColor))
        }

        // The overlay container is selected so no restored text or sticker shows its controls.
        selectedView = flTextSticker
        disable(selectedView)
    }

    //ask permission
    private fun askPermission(view: View?) {
        // Debounced by isClicked. The slot controls are hidden and storage plus camera permissions
        // are requested. On grant the chooser opens with the target view's id as the request code,
        // or 0 when view is null; a denial is only logged.
        if (isClicked) return
        isClicked = true
        Handler().postDelayed({
            isClicked = false
        }, 1000)
        selectedView = photoViewObj
        disable(photoViewObj)
        PermissionWrapper.Builder(this)
            .addPermissions(*arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA))
            .addPermissionRationale(getString(R.string.rational_message))
            .addPermissionsGoSettings(true)
            .addRequestPermissionsCallBack(object : OnRequestPermissionsCallBack {

                override fun onGrant() {
                    EasyImage.openChooserWithGallery(
                        activity,
                        getString(R.string.select_photo),
                        view?.id ?: 0
                    )
                }

                override fun onDenied(permission: String) {
                    Log.i(activity.javaClass.simpleName, "Permission was not grant.")
                }
            })
            .build()
            .request()
    }

    //SAVE IMAGE
    private fun checkBeforeSave() {
        // Same debounce as askPermission, but only storage permission is requested. On grant the
        // save runs only when checkPhotosAdded finds every present slot filled; otherwise a toast
        // asks for photos.
        if (isClicked) return
        isClicked = true
        Handler().postDelayed({ isClicked = false }, 1000)
        selectedView = photoViewObj
        disable(selectedView)
        PermissionWrapper.Builder(this)
            .addPermissions(
                *arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
            .addPermissionRationale(getString(R.string.rational_message))
            .addPermissionsGoSettings(true)
            .addRequestPermissionsCallBack(object : OnRequestPermissionsCallBack {

                override fun onGrant() {

                    if(checkPhotosAdded()){
                        SaveImage().execute()
                    }else{
                        Toast.makeText(activity,getString(R.string.addphotomessage),Toast.LENGTH_LONG).show()
                    }

                }

                override fun onDenied(permission: String) {
                    Log.i(activity.javaClass.simpleName, "Permission was not grant.")
                }
            })
            .build()
            .request()
    }

    //Get Photos View Objec and Add PhotoViewObject
    private fun getPhotoView(){
        // Each slot is wired only when its add button exists. The wiring makes the photo's parent
        // a drop target and makes the add button open the picker for child 1 of its parent. It
        // also makes a long press start a drag, a single tap hide the option bar and a double tap
        // show it.
        val addIvPhotoView = templateViewGroup?.findViewById<ImageView>(R.id.addPhotoView)
        val addIvPhotoView1 = templateViewGroup?.findViewById<ImageView>(R.id.addPhotoView1)
        val addIvPhotoView2 = templateViewGroup?.findViewById<ImageView>(R.id.addPhotoView2)
        photoViewObj = templateViewGroup?.findViewById(R.id.photoView)
        photoView1Obj = templateViewGroup?.findViewById(R.id.photoView1)
        photoView2Obj = templateViewGroup?.findViewById(R.id.photoView2)
        if (addIvPhotoView != null) {
            (photoViewObj?.parent as ViewGroup).setOnDragListener(DragListener())
            addIvPhotoView.setOnClickListener { v->
                askPermission((v.parent as RelativeLayout).getChildAt(1))
            }
            photoViewObj?.setOnLongClickListener { v->
                dragView(v)
                false
            }
            photoViewObj?.setOnDoubleTapListener(object: GestureDetector.OnDoubleTapListener{
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    hideOptions(photoViewObj)

                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    setOptions(photoViewObj)
                    return true
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return false
                }

            })

        }
        if (addIvPhotoView1 != null) {
            (photoView1Obj?.parent as ViewGroup).setOnDragListener(DragListener())
            addIvPhotoView1.setOnClickListener { v->
                askPermission((v.parent as RelativeLayout).getChildAt(1))
            }
            photoView1Obj?.setOnLongClickListener { v->
                dragView(v)
                false
            }
            photoView1Obj?.setOnDoubleTapListener(object: GestureDetector.OnDoubleTapListener{
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    hideOptions(photoView1Obj)
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    setOptions(photoView1Obj)
                    return true
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return false
                }

            })

        }
        if (addIvPhotoView2 != null) {
            (photoView2Obj?.parent as ViewGroup).setOnDragListener(DragListener())

            addIvPhotoView2.setOnClickListener { v->
                askPermission((v.parent as RelativeLayout).getChildAt(1))
            }

            photoView2Obj?.setOnLongClickListener { v->
                dragView(v)
                false
            }
            photoView2Obj?.setOnDoubleTapListener(object: GestureDetector.OnDoubleTapListener{
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    hideOptions(photoView2Obj)
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    setOptions(photoView2Obj)
                    return true
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * The view itself is the drag's local state, which DragListener reads back as the moved view,
     * so the ClipData carries only empty text. API 24 and later use startDragAndDrop; older
     * versions use startDrag.
     */
    private fun dragView(v: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            v?.startDragAndDrop(ClipData.newPlainText("","") , View.DragShadowBuilder(v), v, 0)
        } else {
            v?.startDrag(ClipData.newPlainText("","") , View.DragShadowBuilder(v), v, 0)

        }

    }

    //SET OPTIONS TO PHOTOVIEW LIKE DELETE,EDIT
    private fun setOptions(v: PhotoView?) {
        // disable hides the option bars of all three slots, so it must run before this slot's bar
        // is shown. Every LinearLayout child of the slot's parent is shown, with child 0 wired to
        // delete and child 1 to edit.
        photoViewSelected = v
        selectedView = v
        disable(selectedView)
        if (v != null) {
            if (v.parent == null) {
                return
            }

            val rl = v.parent as ViewGroup
            for (i in 0 until rl.childCount) {
                if (rl.getChildAt(i) is LinearLayout) {
                    val ll = rl.getChildAt(i) as LinearLayout
                    ll.visibility = View.VISIBLE

                    ll.getChildAt(0).setOnClickListener(onDeleteListner)
                    ll.getChildAt(1).setOnClickListener(onEditClickListner)
                }
            }

        }
    }

    //Hide Option in PhotoView Like Delete etc;
    fun hideOptions(v: PhotoView?) {
        // Hides every LinearLayout child of the slot's parent; a null slot is skipped.
        if (v!=null) {
            photoViewSelected = v
            val rl = v.parent as ViewGroup
            for (i in 0 until rl.childCount) {
                if (rl.getChildAt(i) is LinearLayout) {
                    val ll = rl.getChildAt(i) as LinearLayout
                    ll.visibility = View.GONE
                }
            }
        }

    }

    //SET LAYOUT AND RESTORE DRAFT
    private fun setLayout() {


        try {
            // Height is the full container height. Width follows the grid_column value: 2 gives
            // 3/4 of the width (1080 gives 810), and 3 gives 9/16 (1080 gives 607). Any other
            // value keeps the previous width, which is 0 on first run.
            fl_wrapper.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            height = rl_container.height
            if (resources.getInteger(R.integer.grid_column) == 2) {
                width = rl_container.width * 3 / 4
            } else if (resources.getInteger(R.integer.grid_column) == 3) {
                width = rl_container.width * 9 / 16
            }

            val lp = mainLayoutContainer.layoutParams
            lp.width = width
            lp.height = height
            mainLayoutContainer.setLayoutParams(lp)
            mainLayoutContainer.invalidate()

            // ratioUtils is created here, so addText and addClipart, which pass it to new
            // overlays, must not run before this point.
            ratioUtils = RatioUtils.getInstance(activity, intArrayOf(width, height), intArrayOf(9,16))

            try {
                // The template JSON is read even when restoring a draft, so a missing or
                // unreadable file skips the draft restore as well. In that case the exception is
                // only printed.
                val filePath = "Templates/$templateCategory/$templateName.json"
                val json = AppUtil.readFile(activity, filePath)
                val myTemplateModel = Gson().fromJson(json, TemplateModel::class.java)
                if (bundle != null) {
                    // A non-zero draftID restores that draft from the draft box. Otherwise the
                    // template's own texts are added, and each one leaves the overlay container
                    // selected. When there are no extras, nothing is added.
                    val draftID = bundle!!.getLong("draftID", 0)
                    if (draftID != 0L) {//DRAFT

                        draftDb = draftDbBox?.query()?.equal(DraftDb_.id,draftID)?.build()!!.findFirst()
                        if (draftDb != null){
                            restoreDraft()
                        }


                    } else {//TEMPLATE
                        for (textArt in myTemplateModel.texts!!) {
                            //Inflating TextView from TemplateModel
                            addText(textArt)
                            selectedView = flTextSticker
                            disable(selectedView)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }



        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Turned off here; the save tasks turn it back on just before capturing.
        fl_wrapper.setDrawingCacheEnabled(false)
    }

    /**
     * Runs in two modes chosen by the clicked id. For text colour, the picker starts at the
     * selected text's current colour; for the background, it starts at grey. The sample swatch
     * previews each colour live, but only the end of a selection is kept.
     */
    private fun dialogCustomColor(clickView: View) {
        val dialog = android.app.AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val colorPickerView = inflater.inflate(R.layout.layout_colorpicker, null)
        dialog.setView(colorPickerView)

        val ivColorSample: ImageView = colorPickerView.findViewById(R.id.ivColorSample)
        val colorPicker: HSLColorPicker = colorPickerView.findViewById(R.id.colorPicker)

        if (selectedView is TextArtView && clickView.id == R.id.ivCustomColor) {
            val textArtView = selectedView as TextArtView
            colorPickerSelectedColor = Color.parseColor(textArtView.textArt?.color)
            ivColorSample.background.setColorFilter(colorPickerSelectedColor, PorterDuff.Mode.MULTIPLY)
            colorPicker.setColor(colorPickerSelectedColor)
        } else if (clickView.id == R.id.ivBgCustomColor) {
            // As for a text, Ok without moving the picker applies the grey it starts at.
            colorPickerSelectedColor = Color.GRAY
            colorPicker.setColor(Color.GRAY)
            ivColorSample.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }

        colorPicker.setColorSelectionListener(object : SimpleColorSelectionListener(){
            override fun onColorSelected(color: Int) {
                ivColorSample.background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
            }

            override fun onColorSelectionEnd(color: Int) {
                super.onColorSelectionEnd(color)
                colorPickerSelectedColor = color
            }
        })

        // A text colour is applied only when a selection was made, because 0 marks none. A
        // background colour clears the image bitmap and the other background kinds, and is stored
        // as the string ratioUtils.getColor returns, which restoreDraft later passes to
        // Color.parseColor.
        dialog.setPositiveButton("Ok", object : DialogInterface.OnClickListener{
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                if (selectedView is TextArtView && colorPickerSelectedColor != 0 && clickView.id == R.id.ivCustomColor) {
                    val textArtView = selectedView as TextArtView
                    textArtView.setTextColor(colorPickerSelectedColor)
                } else if (clickView.id == R.id.ivBgCustomColor) {
                    ivStoryBack.setImageBitmap(null)
                    ivStoryBack.setBackgroundColor(colorPickerSelectedColor)
                    backColor = ratioUtils!!.getColor(colorPickerSelectedColor)
                    pattern = null
                    orientation = null
                    gradientColors = null
                    gradientType = null
                }
                colorPickerSelectedColor = 0
                dialogInterface?.dismiss()
            }
        })

        dialog.setNegativeButton("Cancel",DismissDialogListener)

        val alertDialog = dialog.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()

        // The fixed window size is applied after show.
        val window = alertDialog.window
        window?.setLayout(
            resources.getDimension(R.dimen._200sdp).toInt(),
            resources.getDimension(R.dimen._250sdp).toInt()
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the editor hides the style panels and their tab bar so the keyboard has
            // room.
            R.id.etTextEditor -> {
                hideTextLayouts()
                ntb_text_editor!!.visibility = View.GONE
            }
            R.id.ivAddText -> {

                llTextLayout!!.visibility = View.VISIBLE
                llMainBottom!!.visibility = View.GONE
                AppUtil.showKeyboard(activity, etTextEditor)
                addText(TemplateModel.getDefaultTextArt(getString(R.string.my_story)))
                etTextEditor!!.isFocusable = true
                etTextEditor!!.setText(getString(R.string.my_story))
            }
            R.id.ivBack -> onBackPressed()
            R.id.ivBgClose -> {
                llBackgroundLayout!!.visibility = View.GONE
                hideBackground()
                llMainBottom!!.visibility = View.VISIBLE
            }
            R.id.ivBgCustomColor, R.id.ivCustomColor -> dialogCustomColor(v)
            R.id.ivClose -> {
                // Two-level close. If the category list is hidden, the sub-sticker list is showing
                // and close goes back to categories; otherwise the whole sticker panel closes.
                if (rvStickercategory.getVisibility() == View.GONE) {
                    rvStickercategory.setVisibility(View.VISIBLE)
                    rvSubSticker.setVisibility(View.GONE)
                } else {
                    llMainBottom!!.visibility = View.VISIBLE
                    rvSubSticker.setVisibility(View.GONE)
                    llStickerLayout.setVisibility(
                        View.GONE
                    )
                }
            }
            // Opens the background panel on its first tab, colour.
            R.id.ivMenuBackground -> {
                llBackgroundLayout!!.visibility = View.VISIBLE
                ntbBgEditor!!.visibility = View.VISIBLE
                ntbBgEditor!!.modelIndex = 0
                llBgColor!!.visibility = View.VISIBLE
                llMainBottom!!.visibility = View.GONE
            }
            R.id.ivSave -> {
                checkBeforeSave()
            }
            R.id.ivSticker -> {
                llStickerLayout!!.visibility = View.VISIBLE
                llMainBottom!!.visibility = View.GONE
            }
            R.id.ivTextDone -> resetUi()
            // Shows the style panels on tab 0, alignment, and hides the keyboard.
            R.id.ivTextEdit -> {
                llTextEditor!!.visibility = View.VISIBLE
                ntb_text_editor!!.modelIndex = 0
                ntb_text_editor!!.visibility = View.VISIBLE
                AppUtil.hideKeyboard(activity, etTextEditor)
            }
        }
    }

    /**
     * Clears the three alignment highlights before one is set again.
     */
    private fun resetGravity() {
        ivAlignLeft.setBackgroundColor(Color.TRANSPARENT)
        ivAlignCenter.setBackgroundColor(Color.TRANSPARENT)
        ivAlignRight.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Closes the text and background panels, returns to the main bar and hides the keyboard.
     */
    private fun resetUi() {
        llTextLayout!!.visibility = View.GONE
        llTextAdjust!!.visibility = View.GONE
        llTextColor!!.visibility = View.GONE
        llTextFont!!.visibility = View.GONE
        llTextEditor!!.visibility = View.GONE
        llBackgroundLayout!!.visibility = View.GONE
        ntb_text_editor!!.visibility = View.GONE

        llMainBottom!!.visibility = View.VISIBLE
        AppUtil.hideKeyboard(activity, etTextEditor)
    }


    // Add ClipArt to the text/sticker layout
    fun addClipart(clipArt:ClipArtEntity) {
        // Needs ratioUtils from setLayout. The new sticker is selected and added on top of the
        // overlay stack, and clicking it later selects it again.
        val clipArtView = ClipArtView(this.activity, ratioUtils!!)
        clipArtView.clipArtEntity = clipArt

        clipArtView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectedView = v
                disable(selectedView)
            }
        })
        selectedView = clipArtView
        disable(selectedView)
        flTextSticker!!.addView(clipArtView)
    }

    //ADD TEXT TO TEXTVIEW MAINLAYOUT
    private fun addText(text: TextsEntity) {
        // The new text is selected and added on top. A close event resets the UI only while the
        // text panel is open.
        val textArtView = TextArtView(activity, ratioUtils)
        textArtView.setTextArtEntity(text)
        textArtView.setOnTextArtListener(object : TextArtView.TextArtListener{
            override fun onDoubleTapped(view: View, str: String) {
            }

            override fun onSingleTapped(view: View) {

            }

            override fun onClosed(view: View) {
                if (llTextLayout!!.visibility == View.VISIBLE) {
                    resetUi()
                }
            }

            // selectedView is set before the editor's text is replaced, so the watcher writes the
            // same text back into this view rather than the previous one.
            override fun onEditClicked(view: View) {
                selectedView = view
                resetUi()
                llTextLayout!!.visibility = View.VISIBLE
                llMainBottom!!.visibility = View.GONE
                llBackgroundLayout!!.visibility = View.GONE
                rvSubSticker!!.visibility = View.GONE
                llStickerLayout.visibility = View.GONE
                etTextEditor.requestFocus()
                etTextEditor.setText((view as TextArtView).textArt?.text)
                AppUtil.showKeyboard(activity, etTextEditor!!)
            }

        })

        textArtView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectedView = v
                disable(selectedView)
            }
        })
        selectedView = textArtView
        disable(selectedView)
        flTextSticker!!.addView(textArtView)

    }

    // set UI enable or disable for background Selected Views
    internal fun disable(v: View?) {
        // Compares by identity and switches off controls on every text and sticker except v. It
        // then hides all three photo option bars whatever v is. Passing a view that is not an
        // overlay, such as fl_wrapper, disables every overlay.
        val count = flTextSticker!!.childCount

        for (i in 0 until count) {
            val childView = flTextSticker!!.getChildAt(i)
            if (childView is TextArtView) {
                if (childView !== v) {
                    childView.disableAll()
                }
            }
            if (childView is ClipArtView) {
                if (childView !== v) {
                    childView.disableAll()
                }
            }
        }
        hideOptions(photoView1Obj)
        hideOptions(photoView2Obj)
        hideOptions(photoViewObj)
    }

    /**
     * Home finishes without saving. Draft starts SaveDraft, which finishes the activity itself
     * when the file is written. Cancel only closes the dialog.
     */
    override fun onBackPressed() {
        val newFragment : BackDialogFrag = BackDialogFrag.newInstance()
        newFragment.setOnDialogClicksListner(object : OnDialogClicks{
            override fun onHomeClick() {
                newFragment.dismiss()
                finish()
            }

            override fun onDraftClick() {
                SaveDraft().execute()
                newFragment.dismiss()
            }

            override fun onCanceClick() {
                newFragment.dismiss()
            }
        })
        newFragment.show(supportFragmentManager, newFragment.javaClass.simpleName)
    }


    /**
     * Both tab bars use their own listeners from initViews, so these two methods do nothing.
     */
    override fun onEndTabSelected(model: NavigationTabBar.Model, index: Int) {

    }

    override fun onStartTabSelected(model: NavigationTabBar.Model, index: Int) {

    }

    /**
     * Set on each photo slot's parent. It returns true for every event so the slot keeps receiving
     * the drag, and a drag start hides all option bars.
     */
    inner class DragListener: View.OnDragListener{
        override fun onDrag(v: View, event: DragEvent): Boolean {
            val movedView = event.localState as View

            when (event.action) {

                DragEvent.ACTION_DRAG_STARTED -> {
                    hideOptions(photoView1Obj)
                    hideOptions(photoViewObj)
                    hideOptions(photoView2Obj)
                }

                DragEvent.ACTION_DROP -> {
                    // swap the dragged photo with the one in the drop target
                    movedView.visibility = View.VISIBLE
                    val relativeLayout =
                        movedView.parent as ViewGroup
                    relativeLayout.removeView(movedView)
                    val dropLayout = v as RelativeLayout
                    val dropView = dropLayout.getChildAt(1)
                    dropLayout.removeView(dropView)
                    dropView?.let {
                        relativeLayout.addView(it,1)
                    }
                    dropLayout.addView(movedView, 1)
                    movedView.visibility = View.VISIBLE
                }
            }
            return true
        }

    }

    /**
     * Runs the capture on the UI thread in onPreExecute and only the file write in the background.
     * On success it replaces the edited draft with a story entry and opens the share screen.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SaveImage : AsyncTask<Void, Void, File>() {
        private var loadingDialog: android.app.AlertDialog? = null
        lateinit var canvasBitmap: Bitmap
        override fun onPreExecute() {
            super.onPreExecute()



            // fl_wrapper is not an overlay, so every text and sticker hides its controls before
            // the capture.
            disable(fl_wrapper)
            loadingDialog = SpotsDialog.Builder().setContext(activity)
                .setMessage(getString(R.string.loading)).build()
            loadingDialog?.setCancelable(false)
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.show()

            refreshPhotos()

            fl_wrapper.setDrawingCacheEnabled(true)
            fl_wrapper.buildDrawingCache(true)
            val cache = fl_wrapper.drawingCache
            // The drawing cache is scaled to the canvas size from setLayout.
            canvasBitmap = BitmapUtil.createScaledBitmap(cache, width, height, true)
            fl_wrapper.invalidate()
        }

        override fun doInBackground(vararg voids: Void?): File? {
            return Constants.saveBitmapToGallery(activity, canvasBitmap)
        }

        /**
         * On cancellation the loading dialog is dismissed and nothing is recorded.
         */
        override fun onCancelled() {
            super.onCancelled()
            loadingDialog?.dismiss()
        }

        override fun onCancelled(result: File) {
            super.onCancelled(result)
            loadingDialog?.dismiss()
        }

        override fun onPostExecute(result: File?) {
            super.onPostExecute(result)

            loadingDialog?.dismiss()

            // A null or missing file only dismisses the dialog, and the user stays in the editor.
            // On success the draft row is deleted, the story is recorded, and both lists are told
            // to refresh by broadcast before moving to ShareActivity.
            if (result != null && result.exists()) {
                val extras = Bundle()
                if (draftDb != null) {
                    draftDbBox?.remove(draftDb?.id ?: 0L)
                }

                extras.putString("path",result.absolutePath)
                val storyDb = StoryDb()
                storyDb.storyImagePath = result.absolutePath
                storyDbBox?.put(storyDb)
                fl_wrapper.setDrawingCacheEnabled(false)
                sendBroadcast(Intent("update.story"))
                sendBroadcast(Intent("update.draft"))
                activity.startActivity(Intent(activity, ShareActivity::class.java).putExtras(extras))
                finish()
            }
        }
    }

    /*
        DRAFT
    */

    @SuppressLint("StaticFieldLeak")
    inner class SaveDraft : AsyncTask<Void, Void, File>() {
        /**
         * Gathers the whole editor state on the UI thread, writes a thumbnail to the cache
         * directory in the background, then saves or updates draftDb with that thumbnail's path.
         */
        private var loadingDialog: android.app.AlertDialog? = null
        lateinit var canvasBitmap: Bitmap
        lateinit var pathJson:String
        lateinit var textJson:String
        lateinit var stickerJson:String
        private val pathlist = ArrayList<String>()
        private val textArtViewList = ArrayList<TextsEntity>()
        private val clipArtViewList = ArrayList<ClipArtEntity>()

        override fun onPreExecute() {
            super.onPreExecute()


            disable(fl_wrapper)
            loadingDialog = SpotsDialog.Builder().setContext(activity).
                setMessage(getString(R.string.loading)).build()
            loadingDialog?.setCancelable(false)
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.show()


            refreshPhotos()
            // One entry per slot the template has, in slot field order, with an empty string for
            // an empty slot. For example, a two-slot template with only the second filled gives
            // ["", "<uri>"].
            if (photoViewObj != null){
                if(photoViewObj!!.uriPath != null){
                    pathlist.add(photoViewObj!!.uriPath.toString())
                } else pathlist.add("")
            }
            if (photoView1Obj != null){
                if(photoView1Obj!!.uriPath != null){
                    pathlist.add(photoView1Obj!!.uriPath.toString())
                } else pathlist.add("")
            }
            if (photoView2Obj != null){
                if(photoView2Obj!!.uriPath != null){
                    pathlist.add(photoView2Obj!!.uriPath.toString())
                } else pathlist.add("")
            }

            pathJson = Gson().toJson(pathlist)

            // Get Text Object to EntityList
            val childCount = flTextSticker.childCount
            for(i in 0 until childCount){
                val textStickerView = flTextSticker.getChildAt(i)

                if (textStickerView is TextArtView) {
                    textArtViewList.add(textStickerView.textArt!!)
                }else if(textStickerView is ClipArtView){
                    clipArtViewList.add(textStickerView.clipArt)
                }
            }

            textJson = Gson().toJson(textArtViewList)
            stickerJson = Gson().toJson(clipArtViewList)


            if (draftDb == null){
                draftDb = DraftDb()
            }

            // The background priority is pattern, then gradient, then colour. When none is set,
            // draftDb keeps whatever background it already had.
            if (pattern!=null){
                draftDb!!.patternUrl = pattern
                draftDb!!.gradient = null
                draftDb!!.orientation = null
                draftDb!!.gradientType = null
            }else if(gradientColors != null){
                draftDb!!.patternUrl = null
                draftDb!!.gradient = gradientColors
                draftDb!!.orientation = orientation
                draftDb!!.gradientType = gradientType
            }else if (backColor!= null){
                draftDb!!.backColor = backColor
                draftDb!!.patternUrl = null
                draftDb!!.gradient = null
                draftDb!!.orientation = null
                draftDb!!.gradientType = null
            }
            draftDb?.pathJson = pathJson
            draftDb?.textJson = textJson
            draftDb?.stickerJson = stickerJson
            draftDb?.templateName = templateName
            draftDb?.templateCategory = templateCategory


            // Same capture as SaveImage, scaled to width by height for the draft thumbnail.
            fl_wrapper.setDrawingCacheEnabled(true)
            fl_wrapper.buildDrawingCache()
            fl_wrapper.invalidate()
            val cache = fl_wrapper.drawingCache
            canvasBitmap = BitmapUtil.createScaledBitmap(cache, width, height, true)
        }

        /**
         * On cancellation the loading dialog is dismissed and nothing is stored.
         */
        override fun onCancelled() {
            super.onCancelled()
            loadingDialog?.dismiss()
        }

        override fun onCancelled(result: File) {
            super.onCancelled(result)
            loadingDialog?.dismiss()
        }

        override fun doInBackground(vararg voids: Void?): File? {
            // The current time in the file name keeps each thumbnail file name distinct.
            val tempFile = File(
                cacheDir,
                "draft" + System.currentTimeMillis() + ".png"
            )
            return Constants.saveBitmapAtLocation(canvasBitmap, tempFile)
        }

        override fun onPostExecute(result: File?) {
            super.onPostExecute(result)


            loadingDialog?.dismiss()
            // Putting the same draftDb object updates a loaded draft or inserts a new one. On
            // failure a toast is shown and the activity stays open.
            if (result != null && result.exists()) {
                draftDb?.storyUrl = result.absolutePath
                draftDb?.timestamp = System.currentTimeMillis()
                draftDbBox?.put(draftDb)
                fl_wrapper.setDrawingCacheEnabled(false)
                sendBroadcast(Intent("update.draft"))
                finish()

            }else{

                Toast.makeText(activity,getString(R.string.someting_wrong),Toast.LENGTH_LONG).show()
            }
        }

    }

}
