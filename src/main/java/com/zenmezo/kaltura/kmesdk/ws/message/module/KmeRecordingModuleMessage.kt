package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * [KmeRecordingModuleMessage] class for room recording socket messages with [RecordingPayload]
 */
class KmeRecordingModuleMessage<out T : KmeRecordingModuleMessage.RecordingPayload> : KmeMessage<T>() {

    /**
     * Base recording payload, also the payload of the RECORDING_* status events
     */
    open class RecordingPayload : KmeMessage.Payload()

    /**
     * MODULE_STATE of the recording module, sent as the user joins: whether the room is being
     * recorded already
     */
    data class RecordingModuleState(
        @SerializedName("is_recording")
        val isRecording: Boolean? = null
    ) : RecordingPayload()

    /**
     * START_RECORDING request; timeLimit is the longest the recording may last, in seconds
     */
    data class StartRecordingRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null,
        @SerializedName("time_limit")
        val timeLimit: Long? = null
    ) : RecordingPayload()

    /**
     * STOP_RECORDING request
     */
    data class StopRecordingRequestPayload(
        @SerializedName("room_id")
        val roomId: Long? = null,
        @SerializedName("company_id")
        val companyId: Long? = null
    ) : RecordingPayload()
}
