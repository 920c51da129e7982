/*
 * Builds the banners-module message named SET_TERMS_AGREEMENT that records the user's answer to a
 * room's terms. The room id, company id and answer go into its payload unchanged, and nothing is
 * sent here.
 */
package com.zenmezo.kaltura.kmesdk.util.messages

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBannersModuleMessage

/**
 * The user's answer to the room's terms; the server replies TERMS_AGREED or TERMS_REJECTED.
 */
fun buildSetTermsAgreementMessage(
    roomId: Long,
    companyId: Long,
    agree: Boolean
): KmeBannersModuleMessage<KmeBannersModuleMessage.SetTermsAgreementRequestPayload> =
    KmeBannersModuleMessage<KmeBannersModuleMessage.SetTermsAgreementRequestPayload>().apply {
        module = KmeMessageModule.BANNERS
        name = KmeMessageEvent.SET_TERMS_AGREEMENT
        payload = KmeBannersModuleMessage.SetTermsAgreementRequestPayload(roomId, companyId, agree)
    }
