// Stand-in for ErrorElement of the player's network library, which is not
// served here: only the type the SDK names, with a message.
package com.kaltura.netkit.utils

class ErrorElement(val message: String)
