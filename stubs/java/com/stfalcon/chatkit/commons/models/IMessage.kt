// Stand-in for the chat list library's message model (the library is not served here): the
// members this project's code calls.
package com.stfalcon.chatkit.commons.models

import java.util.Date

interface IMessage {
    fun getId(): String
    fun getText(): String
    fun getUser(): IUser
    fun getCreatedAt(): Date
}
