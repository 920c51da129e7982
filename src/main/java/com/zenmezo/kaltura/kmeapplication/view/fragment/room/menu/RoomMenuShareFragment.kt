/*
 * Builds the share list of the room menu from string and drawable resources, shows it in a
 * RecyclerView, and turns each tap into an action on the shared RoomMenuViewModel. onViewCreated
 * creates the adapter first, then attaches it and wires the back button, which pops the navigation
 * stack.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.menu

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.data.RoomMenuItem
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentRoomMenuShareBinding
import com.zenmezo.kaltura.kmeapplication.view.adapter.RoomMenuAdapter
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RoomMenuShareFragment : Fragment(R.layout.fragment_room_menu_share) {
    private val binding: FragmentRoomMenuShareBinding by viewBinding(FragmentRoomMenuShareBinding::bind)
    private lateinit var adapter: RoomMenuAdapter
    private lateinit var navController: NavController
    private val viewModel: RoomMenuViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order is required because setupUI reads the lateinit adapter that setupList
        // assigns, and an earlier read would throw.
        setupList()
        setupUI()
    }

    private fun setupList() {
        val drawables = mutableListOf(
            R.drawable.ic_room_menu_share_screen,
            R.drawable.ic_room_menu_share_whiteboard,
            R.drawable.ic_room_menu_share_video,
            R.drawable.ic_room_menu_share_slides,
            R.drawable.ic_room_menu_share_quiz,
            R.drawable.ic_room_menu_share_survey,
            R.drawable.ic_room_menu_share_more
        )

        val items = mutableListOf<RoomMenuItem>()
        // With one entry, the loop makes a single item that uses only the first drawable.
        val names = mutableListOf(
            R.string.view_room_menu_button_share_screen_start
        )

        // Names and icons are paired by position
        names.forEachIndexed { index: Int, id: Int ->
            val name = getString(id)
            // If names ever grows longer than drawables, this index throws
            // IndexOutOfBoundsException.
            val icon = drawables[index]
            items.add(RoomMenuItem(name, icon))
        }

        adapter = RoomMenuAdapter(items)
        // Every tap is reported to menuSelected, and then the item's displayed name is compared
        // with localized strings. An action runs only when the name equals one of these resources.
        adapter.onItemClick = {
            viewModel.menuSelected(it.name)
            when (it.name) {
                // The same entry starts and stops screen sharing, because the view model toggles
                // the state rather than the list swapping items.
                getString(R.string.view_room_menu_button_share_screen_start) -> viewModel.toggleShareScreen()
                getString(R.string.view_room_menu_button_whiteboard) -> viewModel.startWhiteboard()
                getString(R.string.view_room_menu_button_video) -> viewModel.playVideo()
                getString(R.string.view_room_menu_button_slides) -> viewModel.startSlides()
                getString(R.string.view_room_menu_button_quiz) -> viewModel.quiz()
                getString(R.string.view_room_menu_button_survey) -> viewModel.survey()
                getString(R.string.view_room_menu_button_more) -> viewModel.more()
            }
        }
    }

    private fun setupUI() {
        // The controller is resolved here, after the view exists, because the bound root view is
        // only available from onViewCreated onward.
        navController = Navigation.findNavController(binding.root)
        binding.rvShare.adapter = adapter
        binding.backToRoot.setTimeBlockedClick {
            navController.popBackStack()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = RoomMenuShareFragment()
    }
}
