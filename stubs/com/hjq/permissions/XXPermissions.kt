// Stand-in for the permission library com.hjq.permissions (not served on Maven Central): it asks the
// platform for the permissions and answers from their grant state.
package com.hjq.permissions

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

object Permission {
    const val MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE"
    const val CAMERA = "android.permission.CAMERA"
}

interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    fun onDenied(permissions: MutableList<String>, never: Boolean)
}

class XXPermissions private constructor(private val activity: Activity) {
    private val permissions = mutableListOf<String>()

    fun permission(permission: String) = apply { permissions += permission }

    fun request(callback: OnPermissionCallback) {
        val fragment = PermissionFragment()
        fragment.permissions = permissions
        fragment.callback = callback
        activity.fragmentManager.beginTransaction().add(fragment, null).commit()
    }

    companion object {
        fun with(activity: Activity) = XXPermissions(activity)

        /** Opens the app's page of the system settings, where permissions are granted by hand. */
        fun startPermissionActivity(activity: Activity, permissions: List<String>) =
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
    }
}

/** Asks the system for the permissions and hands the answer to the callback. */
class PermissionFragment : Fragment() {
    lateinit var permissions: List<String>
    lateinit var callback: OnPermissionCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MANAGE_EXTERNAL_STORAGE goes through requestPermissions here as well, although the
        // platform never grants it that way. XXPermissions sends that permission to a system
        // settings page instead.
        requestPermissions(permissions.toTypedArray(), 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val denied = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
        val granted = permissions.filter { it !in denied }
        if (granted.isNotEmpty()) callback.onGranted(granted.toMutableList(), denied.isEmpty())
        if (denied.isNotEmpty()) callback.onDenied(denied.toMutableList(), denied.none { shouldShowRequestPermissionRationale(it) })
        fragmentManager.beginTransaction().remove(this).commit()
    }
}
