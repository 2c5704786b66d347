/*
 * Launcher activity that puts the home fragment into its container during view setup, so the home
 * page's buttons are part of this activity's view tree.
 */
package com.lordera.pwjzhz.ui.activity

import com.lordera.pwjzhz.R
import com.lordera.pwjzhz.base.BaseActivity
import com.lordera.pwjzhz.ui.activity.home.Home1Fragment

/** The launcher: hosts the home page. */
class MainActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_main

    override fun initView() {
        fragmentManager.beginTransaction().replace(R.id.container, Home1Fragment.newInstance()).commit()
    }

    override fun initData() {}

    override fun start() {}
}
