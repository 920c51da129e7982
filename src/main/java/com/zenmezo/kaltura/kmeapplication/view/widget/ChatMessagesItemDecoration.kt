/*
 * Item decoration for a chat list that pads every row on the left and right by the same amount and
 * picks a top gap per row. A larger gap goes above a row that starts a new message group or is a
 * date header, and a smaller gap goes between rows inside a run. The bottom offset is never set.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.data.MappedChatMessage
import com.zenmezo.kaltura.kmeapplication.view.adapter.viewholder.CustomIncomingTextMessageViewHolder
import com.zenmezo.kaltura.kmeapplication.view.adapter.viewholder.CustomOutcomingTextMessageViewHolder

class ChatMessagesItemDecoration(
    private val newMessageOffset: Int = 0,
    private val betweenMessagesOffset: Int = 0,
    private val horizontalOffset: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = horizontalOffset
        outRect.right = horizontalOffset
        val holder = parent.getChildViewHolder(view) ?: return
        // Only the incoming and outgoing text view holders have a style type; any other holder
        // gives null, so it can get the larger gap only by being a date header.
        val messageStyleType = when (holder) {
            is CustomIncomingTextMessageViewHolder -> {
                holder.messageStyleType
            }
            is CustomOutcomingTextMessageViewHolder -> {
                holder.messageStyleType
            }
            else -> {
                null
            }
        }
        // For example, with offsets 16 and 4, a message marked START_MESSAGE_STYLE or a row with
        // the date-header view type gets 16 above it, and a later message in the same run gets 4.
        if (messageStyleType == MappedChatMessage.StyleType.START_MESSAGE_STYLE ||
            holder.itemViewType == VIEW_TYPE_DATE_HEADER
        ) {
            outRect.top = newMessageOffset
        } else {
            outRect.top = betweenMessagesOffset
        }
    }

    companion object {
        private const val VIEW_TYPE_DATE_HEADER = 130
    }
}
