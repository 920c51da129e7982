/*
 * Lists the room chat and private conversations from the activity-shared ConversationsViewModel.
 * The fragment attaches the adapter, wires its click to openConversation and observes the list,
 * and only then starts loading, so an observer is ready for the first result.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentConversationsBinding
import com.zenmezo.kaltura.kmeapplication.view.adapter.ConversationsAdapter
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.TabsSheetFragment
import com.zenmezo.kaltura.kmeapplication.viewmodel.ConversationsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The room chat and the user's private conversations; choosing one opens it in the chat.
 */
class ConversationsFragment : TabsSheetFragment() {

    private val viewModel: ConversationsViewModel by sharedViewModel()

    private lateinit var binding: FragmentConversationsBinding

    /**
     * Created with the fragment, not with its view, so the same adapter is attached again when the
     * view is recreated.
     */
    private val conversationsAdapter = ConversationsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentConversationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvConversations.adapter = conversationsAdapter
        conversationsAdapter.onConversationClick = { viewModel.openConversation(it) }
        viewModel.conversationsLiveData.observe(viewLifecycleOwner) { conversationsAdapter.setConversations(it) }
        // Called on every view creation, so coming back to this view loads the list again.
        viewModel.loadConversations()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ConversationsFragment()
    }
}
