package com.zenmezo.kaltura.kmeapplication.util.extensions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * Checks all permissions to be granted fo specific context.
 */
fun Context.hasPermissions(permissions: Array<String>): Boolean {
    // Stops at the first permission that is not granted; an empty array returns true.
    permissions.forEach {
        if (ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }

    return true
}

/**
 * Checks appropriate permission to be granted fo specific context.
 */
fun Context.hasPermission(permission: String): Boolean {
    return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Checks media permissions for an activity with resulting callback.
 * onAllowed will be called if all permissions are granted
 * onRequest if permissions are NOT granted and may be requested now.
 * onRationale if permissions are NOT granted and may NOT be requested now, rationale should be shown.
 */
fun Activity.checkMediaPermissions(onAllowed: () -> Unit,
                                   onRationale: () -> Unit,
                                   onRequest: () -> Unit) {

    var camAllowed = false
    var micAllowed = false
    var needAskCam = false
    var needAskMic = false

    // Each check sets its needAsk flag only when the permission is missing and no rationale is
    // due; the rationale callback only clears the allowed flag.
    checkPermission(this, Manifest.permission.CAMERA, { camAllowed = true },
            { camAllowed = false }, { needAskCam = true })

    checkPermission(this, Manifest.permission.RECORD_AUDIO, { micAllowed = true },
            { micAllowed = false }, { needAskMic = true })

    when {

        camAllowed && micAllowed -> {
            // All granted
            onAllowed()
        }

        camAllowed && micAllowed
                // Some needs new requesting
                && (needAskCam || needAskMic) -> {
            onRequest()
        }

        // Some denied
        else -> {
            // Reached when at least one permission is missing. Rationale is shown only when no
            // missing permission can be requested directly.
            val needRequest = (needAskCam || needAskMic)

            if (needRequest) {
                onRequest()
            } else {
                onRationale()
            }
        }

    }

}

private fun checkPermission(activity: Activity, permission: String,
                            onAllowed: () -> Unit, onRationale: () -> Unit, onRequest: () -> Unit) {

    when {

        // A granted permission never reaches the rationale check.
        ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED -> {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                onRationale()
            } else {
                // No explanation needed, we can request the permission.
                onRequest()
            }
        }

        else -> {
            // Permission has already been granted
            onAllowed()
        }

    }

}

fun Activity.findDeniedPermissions(
        permissions: Array<String>,
        grantResults: IntArray,
        onMissedPermissions: () -> Unit,
        onSuccess: () -> Unit) {

    val foundDenied = ArrayList<String>()

    // grantResults must hold at least as many entries as the non-null permissions, read by
    // position among them; otherwise indexing throws.
    for ((index, permission) in permissions.filterNotNull().withIndex()) {

        // Every denied permission is collected, whether or not the user chose never ask again, and
        // any one of them routes to onMissedPermissions.
        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
            foundDenied.add(permission)
        }
    }

    // Empty input, or nothing collected, ends in onSuccess.
    if (foundDenied.isNotEmpty()) {
        onMissedPermissions()
    } else {
        onSuccess()
    }
}
