/*
 * Shows a bottom sheet with three choices (home, save draft, cancel) and passes each tap to an
 * OnDialogClicks listener. onCreateView inflates the layout, finds the three text views and makes
 * this fragment their click handler. onActivityCreated then clears the background of the sheet's
 * container. The listener must be set with setOnDialogClicksListner before a tap, because onClick
 * does nothing while it is null. onClick itself never dismisses the sheet.
 */
package com.alnonex.myapplication.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alnonex.myapplication.R
import com.alnonex.myapplication.listeners.OnDialogClicks
import com.alnonex.myapplication.widget.CustomTextView

class BackDialogFrag : BottomSheetDialogFragment() ,View.OnClickListener{
    lateinit var backDialogView : View
    lateinit var tvHome : CustomTextView
    lateinit var tvCancel : CustomTextView
    lateinit var tvSaveDraft : CustomTextView


    /**
     * Kept only in this field and not in the arguments bundle, so a fragment the system recreates
     * starts with it null.
     */
    internal var onDialogClicksListner : OnDialogClicks? = null

    companion object{
        fun newInstance() : BackDialogFrag
        {
            return BackDialogFrag()
        }
    }


    fun setOnDialogClicksListner(onDialogClicksListner: OnDialogClicks)
    {
        this.onDialogClicksListner = onDialogClicksListner
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        backDialogView = inflater.inflate(R.layout.dialog_back_option, container, false)
        tvHome = backDialogView.findViewById(R.id.tvHome)
        tvCancel = backDialogView.findViewById(R.id.tvCancel)
        tvSaveDraft = backDialogView.findViewById(R.id.tvSaveDraft)

        tvHome.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvSaveDraft.setOnClickListener(this)

        return backDialogView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Clear the bottom sheet container background
        val parent = view?.parent as View
        // The container behind the inflated layout draws its own background, so after this only
        // the layout's own background shows.
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onClick(v: View) {
        if (onDialogClicksListner != null)
        {
            // A click from any other view id matches no branch and is ignored.
            when(v.id)
            {
                R.id.tvHome ->
                {
                    onDialogClicksListner?.onHomeClick()
                }
                R.id.tvSaveDraft ->
                {
                    onDialogClicksListner?.onDraftClick()
                }
                R.id.tvCancel ->
                {
                    onDialogClicksListner?.onCanceClick()
                }
            }
        }
    }
}
