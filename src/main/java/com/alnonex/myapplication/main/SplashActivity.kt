/*
 * Shows the splash screen and opens MainActivity only after both a 2.5-second timer and the
 * privacy-policy consent step are resolved. The runnable is a two-arrival gate on isShowed: the
 * first arrival only sets the flag, and the second opens MainActivity. showPrivacyPolicy sets the
 * flag at once when consent is already stored for the current app version, so the timer alone
 * navigates. Otherwise a dialog waits for a choice: Agree saves consent and version and navigates
 * directly, while Cancel closes the screen.
 */
package com.alnonex.myapplication.main

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.alnonex.myapplication.R
import com.alnonex.myapplication.utils.StoreUserData

@Suppress("DEPRECATION")
class SplashActivity : BaseActivity() {
    private val handler= Handler()
    // Opens the main screen only once both the delay has passed and the privacy policy is settled
    private val runnable= Runnable {
        // When the dialog is still pending, this run only sets the flag, and navigation is left to
        // the Agree button.
        if (isShowed) {
            // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task, so
            // Back cannot return to the splash.
            startActivity(Intent(activity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            finish()
        }
        else
        {
            isShowed=true
        }
    }
    internal var version:String? =null
    private var isShowed :Boolean=false
    private lateinit var appVersion:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        version = StoreUserData.getStringValue(activity,"version","")

        try {
            // The installed versionName is compared with the stored version, so consent is asked
            // again after each version change.
            appVersion = activity.packageManager.getPackageInfo(packageName,0).versionName
        } catch (e:PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // This runs before the timer is posted, so an already-accepted policy has set the flag
        // before the runnable can fire.
        showPrivacyPolicy()
            handler.postDelayed(runnable,2500)
    }
    override fun onDestroy() {
        // A Back press within the delay must not open the main screen afterwards.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    private fun showPrivacyPolicy() {


        val isPrivacyChecked = StoreUserData.getBooleanValue(activity,"acceptPrivacy",false)
        // Both checks must pass: consent stored and a stored version equal to the current one.
        if (isPrivacyChecked && version == appVersion) {
            isShowed=true
        }
        else
        {

                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.privacy_policy)
                // The fromHtml overload with flags exists only from API 24 (N), so older devices
                // use the deprecated one-argument form.
                val msg: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(getString(R.string.privacyacceptterms), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(getString(R.string.privacyacceptterms))
                }
                builder.setMessage(msg)
                        .setPositiveButton(R.string.agree) { _, _ ->
                            StoreUserData.saveBooleanValue(activity,"acceptPrivacy",true)
                            StoreUserData.saveStringValue(activity,"version",appVersion)
                            // Navigation happens here, so the pending timer is dropped rather than
                            // left to run against a finishing activity.
                            handler.removeCallbacks(runnable)
                            startActivity(Intent(activity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                            finish()
                        }.setNegativeButton(R.string.cancel) { _, _ -> finish() }

                val dialog = builder.create()
                // Back and outside touches cannot dismiss the dialog, which would otherwise leave
                // the splash with no way forward.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()

                // The message TextView exists only after show(); LinkMovementMethod makes the
                // links in the HTML text clickable.
                dialog.findViewById<TextView>(android.R.id.message).movementMethod = LinkMovementMethod.getInstance()
            }

    }

}
