/*
 * Extends the SDK breakout room with main-room and assignment flags and a list of user
 * assignments, and adds these fields to equality and hashing on top of the parent's.
 */
package com.zenmezo.kaltura.kmeapplication.data

import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage

class MappedBreakoutRoom : KmeBreakoutModuleMessage.BreakoutRoom() {
    var isMainRoom: Boolean = false
    var isAssigned: Boolean = false
    var users: List<KmeBreakoutModuleMessage.BreakoutRoomAssignment>? = null


    override fun equals(other: Any?): Boolean {
        // Requires an exact class match, so a plain parent BreakoutRoom never equals a mapped one.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as MappedBreakoutRoom

        if (isMainRoom != other.isMainRoom) return false
        if (isAssigned != other.isAssigned) return false
        if (users != other.users) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + isMainRoom.hashCode()
        result = 31 * result + isAssigned.hashCode()
        // A null user list contributes 0 to the hash.
        result = 31 * result + (users?.hashCode() ?: 0)
        return result
    }
}
