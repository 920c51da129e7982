// Stand-in for the chat list library's list holder (the library is not served here).
package com.stfalcon.chatkit.commons

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ViewHolder<DATA>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBind(data: DATA)
}
