package com.zenmezo.kaltura.kmesdk.content.whiteboard

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.di.KmeKoinViewModel

/**
 * View model of a whiteboard shared as the room's content, registered in the VIEW_MODELS scope
 * with its siblings (ContentShareViewModels). It holds nothing, so closing it releases nothing.
 */
class KmeWhiteboardContentViewModel : ViewModel(), KmeKoinViewModel
