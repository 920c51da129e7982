// Stand-in for the chat list library's message adapter (the library is not served here): keeps the
// messages newest first with a date header before each day's messages, shows the sender's own
// messages with the outgoing holder and the others' with the incoming one, and reports long clicks.
package com.stfalcon.chatkit.messages

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.commons.ViewHolder
import com.stfalcon.chatkit.commons.models.IMessage
import java.util.Calendar
import java.util.Date

class MessagesListAdapter<MESSAGE : IMessage>(
    private val senderId: String,
    private val holders: MessageHolders,
    @Suppress("unused") private val imageLoader: ImageLoader?
) : RecyclerView.Adapter<ViewHolder<*>>() {

    /**
     * The items as shown from the bottom: messages and the date headers that follow each day.
     */
    private val items = mutableListOf<Any>()
    private var onMessageLongClickListener: OnMessageLongClickListener<MESSAGE>? = null

    fun interface OnMessageLongClickListener<MESSAGE : IMessage> {
        fun onMessageLongClick(message: MESSAGE)
    }

    fun setOnMessageLongClickListener(listener: OnMessageLongClickListener<MESSAGE>?) {
        onMessageLongClickListener = listener
    }

    /**
     * Adds the newest message at the bottom.
     */
    fun addToStart(message: MESSAGE, scroll: Boolean) {
        val newDay = items.isEmpty() || !sameDay((items[0] as IMessage).getCreatedAt(), message.getCreatedAt())
        if (newDay) items.add(0, dayOf(message.getCreatedAt()))
        items.add(0, message)
        notifyItemRangeInserted(0, if (newDay) 2 else 1)
        if (scroll) recyclerView?.scrollToPosition(0)
    }

    /**
     * Adds older messages above the ones shown; [reverse] when they come oldest first.
     */
    fun addToEnd(messages: List<MESSAGE>, reverse: Boolean) {
        val older = if (reverse) messages.reversed() else messages
        if (older.isEmpty()) return
        if (items.isNotEmpty()) items.removeAt(items.size - 1)
        older.forEach { message ->
            val last = items.lastOrNull() as IMessage?
            if (last != null && !sameDay(last.getCreatedAt(), message.getCreatedAt())) items.add(dayOf(last.getCreatedAt()))
            items.add(message)
        }
        items.add(dayOf((items.last() as IMessage).getCreatedAt()))
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is IMessage -> if (item.getUser().getId() == senderId) MessageHolders.VIEW_TYPE_OUTCOMING_TEXT else MessageHolders.VIEW_TYPE_INCOMING_TEXT
        else -> MessageHolders.VIEW_TYPE_DATE_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*> = holders.create(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder<*>, position: Int) {
        val item = items[position]
        (holder as ViewHolder<Any>).onBind(item)
        holder.itemView.setOnLongClickListener {
            (item as? IMessage)?.let { onMessageLongClickListener?.onMessageLongClick(it as MESSAGE) }
            item is IMessage
        }
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    private fun dayOf(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    private fun sameDay(first: Date, second: Date) = dayOf(first) == dayOf(second)
}
