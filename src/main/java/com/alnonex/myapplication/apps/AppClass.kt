/*
 * Sets things up for the whole process at startup: Firebase, Mobile Ads, an ObjectBox store, one
 * shared banner AdView and one interstitial, and it logs a startup analytics event. Screens attach
 * the single banner with loadAd and can reload it with requestAd, getting the result through
 * AdsCallBack. showInterstitialAd limits how often the interstitial appears, using a counter
 * stored through StoreUserData. In every case it ends by letting onFullAdClickListner know when
 * the caller may go on. After each close, the interstitial is replaced and loaded again.
 */
package com.alnonex.myapplication.apps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.multidex.MultiDexApplication

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnFullAdClick
import com.alnonex.myapplication.model.MyObjectBox
import com.alnonex.myapplication.utils.StoreUserData

import io.objectbox.BoxStore

import java.security.MessageDigest
import java.util.Locale

@SuppressLint("Registered")
class AppClass : MultiDexApplication() {

    var tempBitmap: Bitmap? = null


    /**
     * Built in onCreate from the MyObjectBox builder; null until onCreate has run.
     */
    var boxStore: BoxStore? = null
    private lateinit var admobbannerid: String
    private var adView: AdView? = null
    private lateinit var admobfullid: String
    private var interstitialAd: InterstitialAd? = null
    private lateinit var admobappid: String
    /**
     * Holds the banner's latest load result and is written only by the banner listener set in
     * onCreate.
     */
    var isAdLoaded:Boolean=false
        private set
    /**
     * Used as the test device in the interstitial requests and in requestAd's banner request.
     */
    private var deviceID = "EB8FAFC9084BDCBB44E908DB5424FBC5"
    /**
     * Gets onAdClose whenever the caller may continue, either after a shown interstitial closes or
     * at once when none is shown.
     */
    var onFullAdClickListner: OnFullAdClick? = null
    private var adsCallBackListner: AdsCallBack? = null
    /**
     * Upper bound for the stored "count" value read in showInterstitialAd.
     */
    private val displayFullAdCount = 4
    interface AdsCallBack {
        fun checkAdLoaded( isLoaded: Boolean)
    }
    override fun onCreate() {

        admobappid = getString(R.string.admob_ad_id)
        admobfullid = getString(R.string.admob_fullscreen_adding_pack_unit_id)
        admobbannerid = getString(R.string.admob_banner_main_unit_id)
        super.onCreate()
        FirebaseApp.initializeApp(this)

        MobileAds.initialize(this, admobappid)



        adView = AdView(this)

        adView?.setAdSize(AdSize.SMART_BANNER)
        adView?.adUnitId = admobbannerid
        boxStore = MyObjectBox.builder().androidContext(this).build()
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)

        // adsCallBackListner stays null until requestAd sets it, so the result of the startup load
        // is kept only in isAdLoaded.
        adView?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error:Int) {
                super.onAdFailedToLoad(error)

                isAdLoaded=false
                if (adsCallBackListner != null) {
                    adsCallBackListner?.checkAdLoaded( false)
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                isAdLoaded=true
                if (adsCallBackListner != null) {
                    adsCallBackListner?.checkAdLoaded( true)
                }
            }


        }

        requestForAdMobInterstitial(admobfullid)

        // Obtain the FirebaseAnalytics instance.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ("AppStarted : $packageName"))


        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

    }


    /**
     * Each call replaces interstitialAd with a new instance and starts loading it. Any exception
     * is printed and swallowed.
     */
    private fun requestForAdMobInterstitial(interstitialId: String) {
        try {
            admobfullid = interstitialId

            interstitialAd = InterstitialAd(this)

            interstitialAd?.adUnitId = interstitialId

            val adRequest = AdRequest.Builder().addTestDevice(deviceID).build()

            interstitialAd?.loadAd(adRequest)
            interstitialAd?.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                }

                override fun onAdFailedToLoad(errorCode: Int) {

                    super.onAdFailedToLoad(errorCode)
                }

                override fun onAdClosed() {
                    super.onAdClosed()

                    if (onFullAdClickListner != null) {
                        onFullAdClickListner?.onAdClose()
                    }
                    // A new ad starts loading as soon as one has been shown, since a shown
                    // InterstitialAd can't be shown a second time.
                    requestForAdMobInterstitial(admobfullid)
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showInterstitialAd(context: Context) {
        if (interstitialAd == null) {
            if (onFullAdClickListner != null) {
                onFullAdClickListner?.onAdClose()
            }
            requestForAdMobInterstitial(admobfullid)
            return
        }
        // The interstitial is shown on the first call and then once every displayFullAdCount calls
        val count = StoreUserData.getIntValue(context, "count", -1)
        // On the first call ever, the ad is shown only if it is loaded, and the cycle then starts
        // at 0. If it is not loaded, count stays -1 and the next call tries again.
        if (count == -1) {
            if (interstitialAd == null || interstitialAd?.isLoaded == false) {
                if (onFullAdClickListner != null) {
                    onFullAdClickListner?.onAdClose()
                }
                requestForAdMobInterstitial(admobfullid)

            } else {
                StoreUserData.saveIntValue(context, "count", 0)
                interstitialAd?.show()
            }
        } else if (count < displayFullAdCount - 1) {
            StoreUserData.saveIntValue(context, "count", count + 1)

            if (onFullAdClickListner != null) {
                onFullAdClickListner?.onAdClose()
            }
        } else {
            // If the ad isn't loaded when the threshold is reached, count stays at 3 and every
            // later call tries again until one finds it loaded.
            if (interstitialAd == null || interstitialAd?.isLoaded == false) {
                if (onFullAdClickListner != null) {
                    onFullAdClickListner?.onAdClose()
                }
                requestForAdMobInterstitial(admobfullid)

            } else {
                StoreUserData.saveIntValue(context, "count", 0)
                interstitialAd?.show()
            }
        }
    }
    /**
     * The shared banner is first removed from its old parent, because a View can have only one
     * parent and addView would throw otherwise. If layAd is null, the banner is left detached.
     */
    fun loadAd(layAd: LinearLayout?) {

        if (adView?.parent != null) {
            (adView?.parent as ViewGroup).removeView(adView)
        }
        layAd?.addView(adView)
    }

    /**
     * The listener set in onCreate passes this load's result to the stored callback. Each call
     * replaces the previous callback.
     */
    fun requestAd(listner: AdsCallBack) {

        adsCallBackListner=listner
        val adRequest = AdRequest.Builder().addTestDevice(deviceID).build()
        adView?.loadAd(adRequest)
    }




    companion object {


        /**
         * Returns the MD5 hash of the device's ANDROID_ID as uppercase hex, or an empty string if
         * any step throws.
         */
        fun getTestDeviceId(context: Context): String {
            val deviceId: String
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            deviceId = try {
                val md: MessageDigest = MessageDigest.getInstance("MD5")
                md.update(androidId.toByteArray())
               val digest = md.digest()
                val sb = StringBuffer()
                for (i in digest.indices) {
                    // Masking maps a signed byte into 0..255, so -1 becomes 255 and then "ff". The
                    // loop pads single digits, turning 10 into "0a", so a successful result is 32
                    // characters long.
                    val unsignedByte = digest[i].toInt() and 0xff
                    var hex = Integer.toHexString(unsignedByte)
                    while (hex.length < 2) {
                        hex = "0$hex"
                    }
                    sb.append(hex)
                }
                sb.toString().toUpperCase(Locale.getDefault())
            } catch (e: Exception) {
                ""
            }
            return deviceId
        }


    }
    /**
     * Both are native methods reached through JNI.
     */
    external fun stringFromInside():String
    external fun stringFromOutside():String
}
