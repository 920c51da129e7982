package com.zenmezo.kaltura.kmesdk.util.messages

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuickPollModuleMessage

fun buildAnswerQuickPollMessage(
    pollId: Long,
    answer: Int
): KmeQuickPollModuleMessage<KmeQuickPollModuleMessage.AnswerQuickPollPayload> =
    KmeQuickPollModuleMessage<KmeQuickPollModuleMessage.AnswerQuickPollPayload>().apply {
        module = KmeMessageModule.QUICK_POLL
        name = KmeMessageEvent.ANSWER_QUICK_POLL
        payload = KmeQuickPollModuleMessage.AnswerQuickPollPayload(pollId, answer)
    }
