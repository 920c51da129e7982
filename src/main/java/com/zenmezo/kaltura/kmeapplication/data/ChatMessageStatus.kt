/*
 * Delivery states a chat message can be in: sending, sent or error.
 */
package com.zenmezo.kaltura.kmeapplication.data

enum class ChatMessageStatus {
    SENDING, SENT, ERROR
}
