package com.lordera.pwjzhz.utils

import android.content.Context
import com.lordera.pwjzhz.App

object SaveUtil {
    /**
     * The preferences are fetched on every access, which needs App.context already set.
     */
    private val sp get() = App.context.getSharedPreferences("save", Context.MODE_PRIVATE)

    /** The signed-in user's token; getToken() reads the same value. */
    @get:JvmName("token")
    var token: String?
        get() = sp.getString("token", null)
        set(value) = sp.edit().putString("token", value).apply()

    /**
     * The property's getter would also compile to getToken() and clash with this function, hence
     * the JvmName token() on the getter.
     */
    fun getToken() = token

    /**
     * false when the key was never stored.
     */
    val examine get() = sp.getBoolean("examine", false)

    /** The feature the user chose last; FileActivity shows it as its title. */
    fun setSdkType(type: String) = sp.edit().putString("sdkType", type).apply()

    /**
     * "" when no feature has been chosen.
     */
    fun getSdkType() = sp.getString("sdkType", "")
}
