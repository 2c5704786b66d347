package com.lordera.pwjzhz.base

import android.widget.ImageButton
import com.lordera.pwjzhz.R
import com.lordera.pwjzhz.utils.click

/** A screen of just the toolbar: its label as the title and the back button. */
open class TitleActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.toolbar

    override fun initView() {
        // Every layout a subclass supplies must contain toolbar_back, because the lookup result is
        // used without a null check.
        findViewById<ImageButton>(R.id.toolbar_back).click { finish() }
    }

    override fun initData() {}

    override fun start() {}
}
