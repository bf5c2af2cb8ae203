/*
 * Dialog button handler that dismisses its dialog, whichever button was pressed.
 */
package com.alnonex.myapplication.main

import android.content.DialogInterface

object DismissDialogListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
