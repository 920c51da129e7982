/*
 * Shows one chat conversation held by the activity-shared ChatViewModel. setupUI builds the
 * message list, its long-press menu and the input. setupViewModels then observes the conversation,
 * its messages and the reply target. updateInput runs again whenever the conversation, the room's
 * public chat state or the moderator flag changes, since any of these can close the input. The
 * message menu is a bottom sheet built on each long press, and its choices go back to the view
 * model or the clipboard.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.data.ChatMenuItem
import com.zenmezo.kaltura.kmeapplication.data.MappedChatMessage
import com.zenmezo.kaltura.kmeapplication.databinding.DialogChatMenuBinding
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentChatBinding
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmeapplication.view.adapter.ChatMenuAdapter
import com.zenmezo.kaltura.kmeapplication.view.adapter.viewholder.CustomIncomingTextMessageViewHolder
import com.zenmezo.kaltura.kmeapplication.view.adapter.viewholder.CustomOutcomingTextMessageViewHolder
import com.zenmezo.kaltura.kmeapplication.view.adapter.viewholder.showReply
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.TabsSheetFragment
import com.zenmezo.kaltura.kmeapplication.view.widget.ChatMessagesItemDecoration
import com.zenmezo.kaltura.kmeapplication.view.widget.MessageInputView
import com.zenmezo.kaltura.kmeapplication.viewmodel.ChatViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomSettingsViewModel
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * One conversation of the room's chat: its messages, the input, and the menu of a message (reply,
 * copy, and for another participant's room message a private answer). While the room chat is off,
 * a participant's input for it is closed and says so.
 */
class ChatFragment : TabsSheetFragment() {

    /**
     * sharedViewModel scopes both view models to the activity, so other fragments of the same
     * activity get these same instances.
     */
    private val viewModel: ChatViewModel by sharedViewModel()
    private val roomSettingsViewModel: RoomSettingsViewModel by sharedViewModel()

    private lateinit var binding: FragmentChatBinding

    /**
     * Created in setupUI, which must run before setupViewModels because the messages observer uses
     * it.
     */
    private lateinit var messagesAdapter: MessagesListAdapter<MappedChatMessage>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupViewModels()
    }

    private fun setupUI() = with(binding) {
        val holders = MessageHolders()
            .setIncomingTextConfig(CustomIncomingTextMessageViewHolder::class.java, R.layout.item_custom_incoming_text_message, null)
            .setOutcomingTextConfig(CustomOutcomingTextMessageViewHolder::class.java, R.layout.item_custom_outcoming_text_message, null)
        // The current user id lets the chat library's adapter tell own messages from others, so it
        // can pick the outgoing or the incoming holder.
        messagesAdapter = MessagesListAdapter(viewModel.currentUserId, holders, null)
        // The long-pressed message is passed in, and the menu is built for that message.
        messagesAdapter.setOnMessageLongClickListener { showMessageMenu(it) }
        messagesList.adapter = messagesAdapter
        messagesList.addItemDecoration(
            ChatMessagesItemDecoration(
                resources.getDimensionPixelSize(R.dimen.chat_new_message_offset),
                resources.getDimensionPixelSize(R.dimen.chat_between_messages_offset),
                resources.getDimensionPixelSize(R.dimen.chat_horizontal_offset)
            )
        )
        // Back returns to the conversations list only when the host is RoomActivity; otherwise the
        // tap does nothing.
        btnSheetBack.setTimeBlockedClick { (activity as? RoomActivity)?.showConversationFragment() }
        cancelReplyMessage.setTimeBlockedClick { viewModel.setReplyTo(null) }
        input.setInputListener(object : MessageInputView.InputListener {
            // The view model decides whether the text was sent, and the input view receives that
            // answer.
            override fun onSubmit(input: CharSequence?): Boolean = viewModel.sendMessage(input)
        })
    }

    private fun setupViewModels() {
        with(viewModel) {
            conversationLiveData.observe(viewLifecycleOwner) {
                binding.tvSheetBarTitle.text = it.title ?: getString(R.string.chat_room_conversation)
                // A new conversation can switch between the room chat and a private one, which
                // changes whether input is allowed.
                updateInput()
            }
            messagesLiveData.observe(viewLifecycleOwner) {
                // Each emission is a full list, so the adapter is cleared before the messages are
                // added.
                messagesAdapter.clear()
                messagesAdapter.addToEnd(it, true)
                // The placeholder shows only for an empty list.
                binding.tvChatPlaceHolder.setVisibility(it.isEmpty())
            }
            replyToLiveData.observe(viewLifecycleOwner) {
                binding.replyMessageContainer.setVisibility(it != null)
                // A null reply target hides the bar and clears its texts.
                binding.replyMessageInputLayout.showReply(it)
            }
        }
        // Both room settings feed updateInput, which reads their current values rather than the
        // emitted one.
        roomSettingsViewModel.publicChatStateLiveData.observe(viewLifecycleOwner) { updateInput() }
        roomSettingsViewModel.youModeratorLiveData.observe(viewLifecycleOwner) { updateInput() }
    }

    /**
     * Moderators may always write; anyone else in the room chat only while it is on.
     */
    private fun updateInput() {
        // Example: in the room chat, with the chat OFF and the user not a moderator, all three
        // terms are false and the input closes. In a private conversation the first term alone is
        // true. A null conversation or a null chat state leaves the input open.
        val allowed = viewModel.conversationLiveData.value?.isPublic != true ||
            roomSettingsViewModel.youModeratorLiveData.value == true ||
            roomSettingsViewModel.publicChatStateLiveData.value != KmePermissionValue.OFF
        // The hint changes with the state, so a closed field says why it is closed.
        with(binding.input.getMessageInput()) {
            isEnabled = allowed
            hint = getString(if (allowed) R.string.chat_input_hint else R.string.chat_disabled)
        }
        // A message typed before waits in the field until the chat is open again
        binding.input.findViewById<View>(R.id.messageSendButton)!!.isEnabled = allowed
    }

    private fun showMessageMenu(message: MappedChatMessage) {
        val items = mutableListOf(
            ChatMenuItem(R.string.chat_menu_reply, R.drawable.ic_chat_menu_reply),
            ChatMenuItem(R.string.chat_menu_copy, R.drawable.ic_chat_menu_copy)
        )
        // Compared with the same user id the adapter uses, so the user's own messages never get
        // the private-answer item.
        val isOthers = message.getUser().getId() != viewModel.currentUserId
        // The private answer is offered only for another participant's message in the room chat; a
        // null conversation counts as not public.
        if (isOthers && viewModel.conversationLiveData.value?.isPublic == true) {
            items += ChatMenuItem(R.string.view_participants_button_sent_private_message, R.drawable.ic_chat_menu_private)
        }
        val menuBinding = DialogChatMenuBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireContext()).apply { setContentView(menuBinding.root) }
        menuBinding.rvChatMenu.adapter = ChatMenuAdapter(items).apply {
            // The dialog closes before the action runs. Items are matched by their name string id.
            // Any item other than reply or copy is taken as the private answer, which needs the
            // author's user id and does nothing without one.
            onItemClick = { item ->
                dialog.dismiss()
                when (item.nameStringId) {
                    // The reply target goes to the view model, and its replyToLiveData then shows
                    // the bar above the input.
                    R.string.chat_menu_reply -> viewModel.setReplyTo(message.message)
                    R.string.chat_menu_copy -> {
                        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The author's name becomes the clip's label, and the message text becomes
                        // its content.
                        clipboard.setPrimaryClip(ClipData.newPlainText(message.getUser().getName(), message.getText()))
                    }
                    else -> message.message.userId?.let { viewModel.startPrivateChat(it) }
                }
            }
        }
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ChatFragment()
    }
}
