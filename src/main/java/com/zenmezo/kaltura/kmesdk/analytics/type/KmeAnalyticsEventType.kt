package com.zenmezo.kaltura.kmesdk.analytics.type

/**
 * value is the event type sent to the analytics service.
 */
enum class KmeAnalyticsEventType(val value: String) {
    ButtonClicked("ButtonClicked"),
    JoinSession("JoinSession"),
    LeftSession("LeftSession"),
    Ping("Ping"),
    RaiseHand("RaiseHand");
}
