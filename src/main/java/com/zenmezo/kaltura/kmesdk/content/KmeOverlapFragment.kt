package com.zenmezo.kaltura.kmesdk.content

import androidx.fragment.app.Fragment

/**
 * A fragment made to be shown in the overlapped card of
 * [com.zenmezo.kaltura.kmesdk.ui.widget.overlap.KmeOverlapLayout], over what fills the screen.
 */
open class KmeOverlapFragment : Fragment()
