package com.google.firebase.dynamiclinks

import android.net.Uri

/**
 * Stand-in for Firebase Dynamic Links' link data: the link the app was opened with.
 */
class PendingDynamicLinkData(val link: Uri?)
