// Stand-in for the chat list library's user model (the library is not served here): the members
// this project's code calls.
package com.stfalcon.chatkit.commons.models

interface IUser {
    fun getId(): String
    fun getName(): String
    fun getAvatar(): String?
}
