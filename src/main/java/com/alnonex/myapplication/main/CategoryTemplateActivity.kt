/*
 * Lists the templates of one category and opens the editor for the chosen one. onCreate binds the
 * views, and getBundle then reads the intent's "templateTag" extra to build a SubTemplateAdapter,
 * which reports taps back through onClick(pos, name). That handler passes the adapter's thumb as
 * "category" and the tapped file name as "template" to EditActivity. An ad is placed in adLayout
 * on every resume.
 */
package com.alnonex.myapplication.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alnonex.myapplication.R
import com.alnonex.myapplication.adapter.SubTemplateAdapter
import com.alnonex.myapplication.listeners.OnClick
import com.alnonex.myapplication.widget.CustomTextView

class CategoryTemplateActivity : BaseActivity(), View.OnClickListener, OnClick {

    private lateinit var ivBack:ImageView
    private lateinit var tvTitle:CustomTextView

    private lateinit var recyclerViewTemplates: RecyclerView
    private lateinit var adapter: SubTemplateAdapter
    private var bundle: Bundle?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cat_template)

        ivBack=findViewById(R.id.ivBack)
        tvTitle=findViewById(R.id.tvTitle)
        recyclerViewTemplates = findViewById(R.id.recyclerViewTemplates)
        ivBack.setOnClickListener(this)
        getBundle()
    }

    override fun onResume() {
        super.onResume()
        adViewLayout(findViewById(R.id.adLayout))
    }

    private fun getBundle() {
        bundle = intent.extras
        // When the extra or the whole bundle is missing, toString on null gives the text "null",
        // which then becomes both the adapter tag and the title.
        val tag = bundle?.getString("templateTag").toString()
        adapter = SubTemplateAdapter(activity, tag)
        adapter.setOnClickListner(this)
        tvTitle.text = tag
        recyclerViewTemplates.adapter = adapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    override fun onClick(pos: Int, name: String) {
        val bundle = Bundle()
        bundle.putString("category", adapter.thumb)
        // Every ".jpg" in the name is removed, not only a trailing one; for example, "a.jpg"
        // becomes "a".
        bundle.putString("template", name.replace(".jpg", ""))
        startActivity(Intent(activity, EditActivity::class.java).putExtras(bundle))
    }
}
