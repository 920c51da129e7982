package com.zenmezo.kaltura.kmesdk.util.messages

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRecordingModuleMessage

/**
 * Starts recording the room for at most [timeLimit] seconds.
 */
fun buildStartRecordingMessage(
    roomId: Long,
    companyId: Long,
    timeLimit: Long
): KmeRecordingModuleMessage<KmeRecordingModuleMessage.StartRecordingRequestPayload> =
    KmeRecordingModuleMessage<KmeRecordingModuleMessage.StartRecordingRequestPayload>().apply {
        module = KmeMessageModule.RECORDING
        name = KmeMessageEvent.START_RECORDING
        payload = KmeRecordingModuleMessage.StartRecordingRequestPayload(roomId, companyId, timeLimit)
    }

fun buildStopRecordingMessage(
    roomId: Long,
    companyId: Long
): KmeRecordingModuleMessage<KmeRecordingModuleMessage.StopRecordingRequestPayload> =
    KmeRecordingModuleMessage<KmeRecordingModuleMessage.StopRecordingRequestPayload>().apply {
        module = KmeMessageModule.RECORDING
        name = KmeMessageEvent.STOP_RECORDING
        payload = KmeRecordingModuleMessage.StopRecordingRequestPayload(roomId, companyId)
    }
