/*
 * Shows a saved story image and shares it with a chosen app. onCreate loads the file named by the
 * intent's "path" extra into ivStory with Picasso and routes the back and share buttons to
 * onClick. onClick turns the shown view into a bitmap and passes it to Constants.shareBitmap along
 * with the package name of the target app.
 */
package com.alnonex.myapplication.main

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.alnonex.myapplication.R
import com.alnonex.myapplication.utils.Constants
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_share.*

import java.io.File

class ShareActivity : BaseActivity(), View.OnClickListener {
    /**
     * Cached bitmap of ivStory, built in onClick and reused by later share taps.
     */
    private var bmp: Bitmap? = null
    internal var bundle: Bundle?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)

        ivBack.setOnClickListener(this)
        bundle = intent.extras
        bundle?.let {
            val path = it.getString("path")
            val imgFile = File(path)
            // Picasso loads asynchronously, so ivStory can still be empty when the user first taps
            // a button.
            Picasso.get().load(imgFile).into(ivStory)
        }


        ivWhatsapp.setOnClickListener(this)
        ivFacebook.setOnClickListener(this)
        ivInstagram.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        ivTwitter.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        adViewLayout(findViewById<LinearLayout>(R.id.adLayout))
    }

    override fun onClick(v: View) {
        // The bitmap is captured from ivStory on the first click of any button, even back, once
        // the image has loaded. It is then reused for every later share.
        if(bmp == null || ivStory.drawable == null)
            bmp = Constants.createBitmapFromView(ivStory)
        when (v.id) {
            R.id.ivBack -> onBackPressed()
            // The share buttons differ only in the package name they pass, here "com.whatsapp".
            R.id.ivWhatsapp -> Constants.shareBitmap(activity, bmp!!,getString(R.string.shareText),"com.whatsapp",getString(R.string.share))
            R.id.ivFacebook -> Constants.shareBitmap(activity, bmp!!,getString(R.string.shareText),"com.facebook.katana",getString(R.string.share))
            R.id.ivInstagram -> Constants.shareBitmap(activity, bmp!!,getString(R.string.shareText),"com.instagram.android",getString(R.string.share))
            // More passes null as the package instead of the name of a specific app.
            R.id.ivMore -> Constants.shareBitmap(activity, bmp!!,getString(R.string.shareText),null,getString(R.string.share))
            R.id.ivTwitter -> Constants.shareBitmap(activity, bmp!!,getString(R.string.shareText),"com.twitter.android",getString(R.string.share))
        }
    }
}
