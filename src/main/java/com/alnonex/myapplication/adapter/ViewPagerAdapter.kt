/*
 * Backs a ViewPager with fragments and titles added in order through addFragment. Two parallel
 * lists share each index, so page i shows fragment i under title i.
 */
package com.alnonex.myapplication.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

@Suppress("DEPRECATION")
class ViewPagerAdapter(manager: FragmentManager, behavior: Int) :
    FragmentPagerAdapter(manager, behavior) {
    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()


    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * Both lists grow together, which keeps getItem and getPageTitle in step. Index checks then
     * rely on the fragment list's size alone.
     */
    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

}
