/*
 * Builder that collects picker settings through chained setters and opens the picker when build()
 * is called.
 */
package com.lordera.pwjzhz.ui.activity.carw

import android.app.Activity
import com.rain.crow.Photo
import com.rain.crow.PhotoPick

/** The picker's settings as the home page sets them; build() opens the picker. */
class myPhotoPickConfig {
    companion object {
        const val GRID_SPAN_COUNT = 3
        const val MODE_PICK_MORE = 1
    }

    class Builder(private val activity: Activity) {
        var imageLoader: GlideImageLoader? = null
        var spanCount = GRID_SPAN_COUNT
        /**
         * The companion constants are the defaults, so a bare Builder gives a 3-column grid in
         * pick-more mode with a maximum of 1.
         */
        var pickMode = MODE_PICK_MORE
        var maxPickSize = 1
        var mime = 1
        var showCamera = false
        var clipCircle = false
        var showOriginal = false
        var startCompression = false
        /**
         * The default is a no-op, so building without setCallback opens the picker but drops the
         * chosen files.
         */
        var onPick: (List<Photo>) -> Unit = {}

        /**
         * Each setter returns the builder through apply, which lets the calls chain.
         */
        fun imageLoader(loader: GlideImageLoader) = apply { imageLoader = loader }

        fun spanCount(count: Int) = apply { spanCount = count }

        fun pickMode(mode: Int) = apply { pickMode = mode }

        fun maxPickSize(size: Int) = apply { maxPickSize = size }

        /** 1: images, 2: videos. */
        fun setMimeType(type: Int) = apply { mime = type }

        fun showCamera(show: Boolean) = apply { showCamera = show }

        fun clipCircle(clip: Boolean) = apply { clipCircle = clip }

        fun showOriginal(show: Boolean) = apply { showOriginal = show }

        fun startCompression(start: Boolean) = apply { startCompression = start }

        fun setCallback(callback: (List<Photo>) -> Unit) = apply { onPick = callback }

        /**
         * Passes only the activity, mime and onPick to PhotoPick.pick; the chosen files arrive
         * later through onPick, not as this call's result.
         */
        fun build() = PhotoPick.pick(activity, mime, onPick)
    }
}
