/*
 * Shows a full-screen, non-cancelable menu of moderator actions taken from a ModeratorMenuAction
 * that must be set before the view is created. Item clicks go to an optional listener. Pressable
 * items, tickable items that ask to close, and the close button also dismiss the dialog. Four
 * LiveData streams from two shared view models each rebuild the adapter from the same items when
 * participant, raise-hand, annotation or public-chat state changes. The listener reference is
 * dropped on dismiss and on destroy.
 */
package com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.DialogModeratorActionBinding
import com.zenmezo.kaltura.kmeapplication.view.adapter.ModeratorActionAdapter
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.action.ModeratorAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.api.ModeratorMenuAction
import com.zenmezo.kaltura.kmeapplication.viewmodel.ParticipantsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomSettingsViewModel
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility

class ModeratorActionDialog : DialogFragment() {

    companion object {
        const val TAG: String = "ModeratorActionDialog"
    }

    /**
     * Koin's getSharedViewModel gives the host activity's instance, so this dialog reads the same
     * participant state as the screen that opened it.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<ParticipantsViewModel>()
    }

    private val settingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<RoomSettingsViewModel>()
    }

    private lateinit var binding: DialogModeratorActionBinding

    /**
     * Must be assigned through setModeratorAction before onViewCreated runs; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var action: ModeratorMenuAction

    /**
     * Every callback is a safe call, so with no listener set, clicks only dismiss the dialog or do
     * nothing.
     */
    private var listener: ModeratorActionDialogListener? = null

    override fun onStart() {
        super.onStart()
        // Clearing the window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not dismiss, so only the close button or a dismissing
        // action closes the menu.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.FullscreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogModeratorActionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {

            tvTitleMessage.text = action.moderatorMenuTitle
            // When the menu hides this button, only an action that dismisses can close the dialog,
            // because it is not cancelable.
            ibClose.setVisibility(action.moderatorMenuShowCloseButton)

            ibClose.setTimeBlockedClick {
                // The listener hears onClose before dismissal; dismissAllowingStateLoss avoids an
                // exception if the click lands after state is saved.
                listener?.onClose()
                dismissAllowingStateLoss()
            }
        }

        // Observers are bound to viewLifecycleOwner, so they stop with the view. Each one ignores
        // the emitted value and only calls updateList.
        viewModel.participantChangedLiveData.observe(viewLifecycleOwner, participantChangedObserver)
        viewModel.allHandsDownByAdminLiveData.observe(viewLifecycleOwner, disableAllRaiseHandsByAdminObserver)
        settingsViewModel.annotateStateLiveData.observe(viewLifecycleOwner, annotateStateObserver)
        settingsViewModel.publicChatStateLiveData.observe(viewLifecycleOwner, publicChatStateObserver)

        with(binding) {
            rvActionRecyclerView.layoutManager = LinearLayoutManager(context)
            rvActionRecyclerView.adapter = updateAdapter()
        }
    }

    /**
     * Builds a fresh adapter over action.moderatorMenuItems and wires its three click callbacks;
     * it runs again on every observed state change.
     */
    private fun updateAdapter() =
        ModeratorActionAdapter(action.moderatorMenuItems).apply {
            // The new selection is reported first. The dialog closes only when the item asks; for
            // example, needCloseAfterAction false keeps the menu open for more toggles.
            onTickableItemClick = { isSelected, needCloseAfterAction, moderatorAction ->
                listener?.onTickableActionChanged(isSelected, moderatorAction)
                if (needCloseAfterAction) {
                    listener?.onClose()
                    dismissAllowingStateLoss()
                }
            }
            // Pressable items always notify the action, then onClose, then dismiss, in that order.
            onPressableItemClick = { moderatorAction ->
                listener?.onPressedAction(moderatorAction)
                listener?.onClose()
                dismissAllowingStateLoss()
            }
            // Opening further actions neither closes nor dismisses; the listener decides what to
            // show next.
            onNextActionsItemClick = {
                listener?.onNextActions(it)
            }
        }

    private val participantChangedObserver =
        Observer<KmeParticipant> { participant ->
            updateList()
        }

    private val disableAllRaiseHandsByAdminObserver =
        Observer<Boolean> {
            updateList()
        }

    private val annotateStateObserver =
        Observer<KmePermissionValue> {
            updateList()
        }

    private val publicChatStateObserver =
        Observer<KmePermissionValue> {
            updateList()
        }

    // Rebuilds the adapter so the menu items reflect the current state
    private fun updateList() {
        val listAdapter = updateAdapter()
        binding.rvActionRecyclerView.adapter = listAdapter
    }

    fun setModeratorAction(items: ModeratorMenuAction) {
        this.action = items
    }

    fun setListener(listener: ModeratorActionDialogListener) {
        this.listener = listener
    }

    /**
     * Clearing the listener here and again in onDestroy stops callbacks to the host after the menu
     * closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        this.listener = null
    }

    /**
     * Only onTickableActionChanged must be implemented; the other callbacks default to doing
     * nothing.
     */
    interface ModeratorActionDialogListener {

        fun onTickableActionChanged(isSelected: Boolean, action: ModeratorAction)

        fun onPressedAction(action: ModeratorAction) {}

        fun onNextActions(action: ModeratorAction) {}

        fun onClose() {}
    }

}
