/*
 * Shows the settings panel of the room menu, where each button passes a tap to the shared
 * RoomMenuViewModel and the back button pops the navigation stack. setupUI runs from
 * onViewCreated, so the nav controller is assigned before any click handler can read it.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.menu

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentRoomMenuSettingsBinding
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RoomMenuSettingsFragment : Fragment(R.layout.fragment_room_menu_settings) {
    private val binding: FragmentRoomMenuSettingsBinding by viewBinding(FragmentRoomMenuSettingsBinding::bind)
    private lateinit var navController: NavController
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments in the menu get
     * the same instance.
     */
    private val viewModel: RoomMenuViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        with(binding) {
            // This looks up the controller from the bound root view, so a navigation host must
            // contain that view.
            navController = Navigation.findNavController(root)
            backToRoot.setTimeBlockedClick { navController.popBackStack() }
            settings.setTimeBlockedClick { viewModel.settings() }
            invite.setTimeBlockedClick { viewModel.invite() }
            lock.setTimeBlockedClick { viewModel.lock() }
            info.setTimeBlockedClick { viewModel.info() }
            lang.setTimeBlockedClick { viewModel.language() }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = RoomMenuSettingsFragment()
    }
}
