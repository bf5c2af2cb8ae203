/*
 * Shows one template category as a titled, color-tinted list of sub-template thumbnails and opens
 * the editor when one is picked. Construction inflates the layout into this view and keeps the
 * context as an Activity. setTemplate must then run before any click, because it builds the
 * adapter that onClick reads. This view registers itself as the adapter's listener, so a tap flows
 * from SubTemplateAdapter into onClick, which starts EditActivity with the category and template
 * name.
 */
package com.alnonex.myapplication.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alnonex.myapplication.R
import com.alnonex.myapplication.adapter.SubTemplateAdapter
import com.alnonex.myapplication.listeners.OnClick
import com.alnonex.myapplication.main.EditActivity
import com.alnonex.myapplication.widget.CustomTextView

class TemplateShowcase : LinearLayout, OnClick {
    /**
     * Indexed by the pos given to setTemplate, so pos must be between 0 and 8.
     */
    val colors = listOf("#673AB7", "#2196F3", "#009688", "#F44336", "#607D8B", "#D32F2F", "#FFC107", "#388E3C", "#3F51B5")
    lateinit var subTemplateAdapter: SubTemplateAdapter
    lateinit var templateView : View
    lateinit var activity : Activity

    constructor(context: Context, templateName : String?) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    fun setTemplate(template : String?, pos:Int){
        templateView.findViewById<View>(R.id.viewDivider).setBackgroundColor(Color.parseColor(colors[pos]))
        templateView.findViewById<ImageView>(R.id.ivTitleBack).background.setColorFilter(Color.parseColor(colors[pos]), PorterDuff.Mode.MULTIPLY)
        templateView.findViewById<CustomTextView>(R.id.tvTitle).text = template
        subTemplateAdapter = SubTemplateAdapter(activity, template ?: "")
        subTemplateAdapter.setOnClickListner(this)
        templateView.findViewById<RecyclerView>(R.id.rvTemplates).adapter = subTemplateAdapter
    }


    private fun initView(context: Context){
        // The cast throws ClassCastException if the view is built from a context that is not an
        // Activity.
        activity = context as Activity
        templateView = LayoutInflater.from(context).inflate(R.layout.template_showcase, this, true)
    }

    override fun onClick(pos: Int, name: String?) {
        val bundle = Bundle()
        bundle.putString("category", subTemplateAdapter.thumb)
        // Removes every ".jpg", so "card1.jpg" becomes "card1"; a null name stays null in the
        // bundle.
        bundle.putString("template", name?.replace(".jpg", ""))
        activity.startActivity(Intent(activity, EditActivity::class.java).putExtras(bundle))
    }
}
