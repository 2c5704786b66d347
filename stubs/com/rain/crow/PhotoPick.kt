// Stand-in for the picker library com.rain.crow (not served on Maven Central): it asks the system's
// own picker for one image or video and hands the chosen file back as a list of one Photo.
package com.rain.crow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast

object PhotoPick {
    private lateinit var context: Context
    internal var callback: (List<Photo>) -> Unit = {}

    fun init(context: Context) {
        this.context = context
    }

    fun toast(msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    /** mimeType 1 picks an image, 2 a video. */
    fun pick(activity: Activity, mimeType: Int, callback: (List<Photo>) -> Unit) {
        this.callback = callback
        activity.startActivity(Intent(activity, PhotoPickActivity::class.java).putExtra("mimeType", mimeType))
    }
}

class PhotoPickActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = intent.getIntExtra("mimeType", 1) == 2
        val uri = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        startActivityForResult(Intent(Intent.ACTION_PICK, uri), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) PhotoPick.callback(listOf(Photo().apply { originalPath = it.getString(0) }))
            }
        }
        finish()
    }
}
