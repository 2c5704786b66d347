/*
 * Helpers for clicks taking a no-argument lambda, null-or-empty checks, short toasts and debug
 * logging.
 */
package com.lordera.pwjzhz.utils

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast

fun View.click(action: () -> Unit) = setOnClickListener { action() }

fun String?.isNotNull() = !isNullOrEmpty()

/**
 * Without the rename this would clash on the JVM with the extension above, which also compiles to
 * a static isNotNull(String).
 */
@JvmName("isNotNullOf")
fun isNotNull(text: String?) = text.isNotNull()

fun toast(context: Context, msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
