/*
 * Lists template categories in a RecyclerView and opens `CategoryTemplateActivity` for the one the
 * user taps. `TemplateAdapter` reports the tapped category's name, and that name is passed on as
 * the "templateTag" extra.
 */
package com.alnonex.myapplication.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alnonex.myapplication.R
import com.alnonex.myapplication.adapter.TemplateAdapter
import com.alnonex.myapplication.listeners.OnClick
import com.alnonex.myapplication.main.CategoryTemplateActivity

import android.content.Intent

class Template : BaseFragment() {
    private lateinit var templateAdapter: TemplateAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_templates, container, false)
        templateAdapter = TemplateAdapter(activity)
        templateAdapter.setOnClickListner(object : OnClick {
            // `name` may be null, and it is put into the bundle as it is.
            override fun onClick(position: Int, name: String?) {
                val bundle = Bundle()
                bundle.putString("templateTag", name)
                startActivity(
                    Intent(activity, CategoryTemplateActivity::class.java).putExtras(
                        bundle
                    )
                )
            }

        })

        // The adapter is attached once here, since `TemplateAdapter` receives only the activity
        // and no list from this fragment.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = templateAdapter
        return view
    }
}
