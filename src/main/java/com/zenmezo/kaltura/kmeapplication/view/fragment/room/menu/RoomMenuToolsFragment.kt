/*
 * Declares a fragment that inflates the room menu tools layout and lazily resolves two view models
 * shared with its host activity through Koin.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.menu

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentRoomMenuToolsBinding
import com.zenmezo.kaltura.kmeapplication.view.adapter.RoomMenuAdapter
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomRecordingViewModel
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class RoomMenuToolsFragment : Fragment(R.layout.fragment_room_menu_tools) {

	/**
	 * The delegate binds to this fragment's view, so the binding is only usable while that view
	 * exists.
	 */
	private val binding by viewBinding(FragmentRoomMenuToolsBinding::bind)
	/**
	 * LazyThreadSafetyMode.NONE skips locking, so the first access must come from one thread,
	 * normally the main thread where fragment callbacks run.
	 */
	private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<RoomMenuViewModel>() }
	private val recordingViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<RoomRecordingViewModel>() }

	private var navController: NavController? = null
	private var adapter: RoomMenuAdapter? = null


	companion object {
		/**
		 * JvmStatic lets Java callers invoke newInstance as a static method.
		 */
		@JvmStatic
		fun newInstance() = RoomMenuToolsFragment()
	}
}
