package com.zenmezo.kaltura.kmesdk.controller.impl

import android.content.Context
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController

class KmeRoomControllerImpl(private val context: Context) : KmeController(), IKmeRoomController
