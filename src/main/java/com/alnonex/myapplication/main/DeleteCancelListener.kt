/*
 * Dialog button handler that only dismisses its dialog, whatever button index it gets.
 */
package com.alnonex.myapplication.main

import android.content.DialogInterface

object DeleteCancelListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
