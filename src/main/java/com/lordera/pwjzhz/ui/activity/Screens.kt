/*
 * Two screens made only of TitleActivity's toolbar: their label as the title and a back button.
 */
package com.lordera.pwjzhz.ui.activity

import com.lordera.pwjzhz.base.TitleActivity

class VipListActivity : TitleActivity()

class FeedbackActivity : TitleActivity()
