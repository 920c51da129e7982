package com.zenmezo.kaltura.kmesdk.ws.message

/**
 * Why the user was taken out of the room.
 */
enum class KmeRoomExitReason {
    INSTRUCTOR_ENDED_SESSION,
    HOST_ENDED_SESSION,
    REMOVED_BY_MODERATOR
}
