package com.lordera.pwjzhz.ui.activity.carw

import android.graphics.BitmapFactory
import android.widget.ImageView

/** The picker's image loader: decodes an image file into an ImageView. */
class GlideImageLoader {
    /**
     * For an unreadable path decodeFile returns null, which leaves the view empty.
     */
    fun displayImage(path: String, imageView: ImageView) = imageView.setImageBitmap(BitmapFactory.decodeFile(path))
}
