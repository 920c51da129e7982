/*
 * Shows the top level of the room menu as a fixed list of entries and navigates to a sub-menu
 * destination when one is tapped. Labels come from string resources, and each is paired with an
 * icon by its position. Taps are logged, then matched by label text to a NavController action.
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
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentRoomMenuRootBinding
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.view.adapter.RoomMenuAdapter
import org.koin.android.ext.android.inject

class RoomMenuRootFragment : Fragment(R.layout.fragment_room_menu_root) {

    /**
     * Binds to the inflated layout through requireView(), so it is usable only from onViewCreated
     * onward.
     */
    private val binding by viewBinding<RoomMenuRootFragment, FragmentRoomMenuRootBinding> {
        FragmentRoomMenuRootBinding.bind(requireView())
    }
    private val logger: IAppEventsLogger by inject()
    private lateinit var adapter: RoomMenuAdapter
    private lateinit var navController: NavController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        navController = Navigation.findNavController(binding.root)
        val icons = listOf(
            R.drawable.ic_room_menu_root_share,
            R.drawable.ic_room_menu_root_tools,
            R.drawable.ic_room_menu_root_settings
        )
        // The counter advances in step with map, so each label takes the icon at its own index;
        // for example, the second label, tools, gets icons[1], ic_room_menu_root_tools.
        var i = 0
        val items = listOf(
            R.string.view_room_menu_button_root_share_content,
            R.string.view_room_menu_button_root_tools
        ).map {
            val item = RoomMenuItem(getString(it), icon = icons[i])
            i++
            item
        }

        adapter = RoomMenuAdapter(items)

        // Each tap is logged by its name before navigating; the name is the label string, so
        // matching uses the same resources that built the items.
        adapter.onItemClick = {
            logger.logClick(it.name)
            when (it.name) {
                getString(R.string.view_room_menu_button_root_share_content) -> {
                    navController.navigate(R.id.action_root_to_share)
                }
                getString(R.string.view_room_menu_button_root_tools) -> {
                    navController.navigate(R.id.action_root_to_tools)
                }
                getString(R.string.view_room_menu_button_root_settings) -> {
                    navController.navigate(R.id.action_root_to_settings)
                }
            }
        }

        binding.rvRootMenu.adapter = adapter
    }

    companion object {
        @JvmStatic
        fun newInstance(): RoomMenuRootFragment {
            return RoomMenuRootFragment()
        }
    }
}
