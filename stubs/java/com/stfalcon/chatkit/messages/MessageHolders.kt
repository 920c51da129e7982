// Stand-in for the chat list library's holder registry (the library is not served here): the text
// message holders of incoming and outgoing messages, made from a layout, and the date header.
package com.stfalcon.chatkit.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.stfalcon.chatkit.commons.ViewHolder
import com.stfalcon.chatkit.commons.models.IMessage
import java.text.DateFormat
import java.util.Date

class MessageHolders {

    private class Config(val holder: Class<out BaseMessageViewHolder<*>>, val layout: Int, val payload: Any?)

    private var incoming: Config? = null
    private var outcoming: Config? = null

    fun setIncomingTextConfig(holder: Class<out BaseMessageViewHolder<*>>, layout: Int, payload: Any?): MessageHolders =
        apply { incoming = Config(holder, layout, payload) }

    fun setOutcomingTextConfig(holder: Class<out BaseMessageViewHolder<*>>, layout: Int, payload: Any?): MessageHolders =
        apply { outcoming = Config(holder, layout, payload) }

    internal fun create(parent: ViewGroup, viewType: Int): ViewHolder<*> {
        if (viewType == VIEW_TYPE_DATE_HEADER) return DateHeaderViewHolder(TextView(parent.context))
        // An unset config fails this check and throws, whereas ChatKit's MessageHolders starts
        // with its own default text holders and layouts.
        val config = checkNotNull(if (viewType == VIEW_TYPE_OUTCOMING_TEXT) outcoming else incoming)
        val view = LayoutInflater.from(parent.context).inflate(config.layout, parent, false)
        // Only a public (View, Any) constructor is used here, whereas ChatKit also falls back to a
        // (View) constructor.
        return config.holder.getConstructor(View::class.java, Any::class.java).newInstance(view, config.payload)
    }

    abstract class BaseMessageViewHolder<MESSAGE : IMessage>(itemView: View, val payload: Any?) :
        ViewHolder<MESSAGE>(itemView)

    abstract class IncomingTextMessageViewHolder<MESSAGE : IMessage>(itemView: View, payload: Any?) :
        BaseMessageViewHolder<MESSAGE>(itemView, payload)

    abstract class OutcomingTextMessageViewHolder<MESSAGE : IMessage>(itemView: View, payload: Any?) :
        BaseMessageViewHolder<MESSAGE>(itemView, payload)

    class DateHeaderViewHolder(private val text: TextView) : ViewHolder<Date>(text) {
        override fun onBind(data: Date) {
            text.text = DateFormat.getDateInstance().format(data)
        }
    }

    companion object {
        const val VIEW_TYPE_DATE_HEADER = 130
        internal const val VIEW_TYPE_INCOMING_TEXT = 131
        internal const val VIEW_TYPE_OUTCOMING_TEXT = -131
    }
}
