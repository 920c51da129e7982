/*
 * Shows one room's details, fetched by RoomInfoViewModel for the alias passed in the intent, and
 * opens the room through RoomsListActivity.openRoom. Three LiveData observers drive the screen:
 * room data fills the fields, the loading flag chooses between the swipe spinner and the progress
 * bar, and errors show a ribbon.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.ActivityRoomInfoBinding
import com.zenmezo.kaltura.kmeapplication.util.extensions.glide
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomInfoViewModel
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeBaseRoom
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A room's info, read-only: avatar, name, summary, description, users and plan, with swipe to
 * refresh and "enter" to open the room. Opened with the room's alias.
 */
class RoomInfoActivity : KmeActivity() {

    private lateinit var binding: ActivityRoomInfoBinding
    private val viewModel: RoomInfoViewModel by viewModel()

    /**
     * A missing extra gives an empty alias, which is passed on unchanged to the view model and to
     * openRoom.
     */
    private val roomAlias: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(ROOM_ALIAS_EXTRA).orEmpty()
    }

    private val roomInfoObserver = Observer<KmeBaseRoom> { room ->
        with(binding) {
            ivRoomAvatar.glide(room.avatar)
            etRoomName.setText(room.name)
            etRoomSummary.setText(room.summary)
            etRoomDescription.setText(room.description)
            // A null count yields setText(null), which leaves the field empty.
            etRoomUsers.setText(room.usersCount?.toString())
            tvRoomPlan.text = room.plan
        }
    }

    /**
     * The swipe spinner shows a refresh; the progress bar shows the first load.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        with(binding) {
            // Any value other than true, null included, counts as finished and stops the spinner.
            if (isLoading != true) {
                swipeRefreshLayout.isRefreshing = false
            }
            // This runs after the spinner reset. For example, false hides the bar, while true
            // during a pull keeps the bar hidden because the spinner is already showing.
            progressBar.setVisibility(isLoading == true && !swipeRefreshLayout.isRefreshing)
        }
    }

    private val errorObserver = Observer<String?> { error ->
        binding.root.showRibbon(messageString = error ?: getString(R.string.common_error_text_error))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRoomInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A pull reloads with the same alias; loadingObserver clears the spinner once loading
        // ends.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.getRoomInfo(roomAlias) }
        // The "enter" button is not part of the generated binding, so it is looked up by id.
        binding.root.findViewById<MaterialButton>(R.id.btnEnterRoom)!!.setTimeBlockedClick {
            logger.logClick("enterRoom")
            logger.logEvent(IAppEventsLogger.EVENT_NAVIGATION, "Open room $roomAlias")
            RoomsListActivity.openRoom(this, roomAlias)
        }

        with(viewModel) {
            roomInfoLiveData.observe(this@RoomInfoActivity, roomInfoObserver)
            isLoadingLiveData.observe(this@RoomInfoActivity, loadingObserver)
            roomInfoErrorLiveData.observe(this@RoomInfoActivity, errorObserver)
            // Only loads when the view model holds no room, so after recreation the kept room is
            // shown again without a second request.
            if (roomInfoLiveData.value == null) {
                getRoomInfo(roomAlias)
            }
        }
    }

    companion object {
        private const val ROOM_ALIAS_EXTRA = "ROOM_ALIAS_EXTRA"

        /**
         * The alias travels under ROOM_ALIAS_EXTRA, the key that roomAlias reads back.
         */
        fun open(context: Context, roomAlias: String) {
            context.startActivity(
                Intent(context, RoomInfoActivity::class.java).putExtra(ROOM_ALIAS_EXTRA, roomAlias)
            )
        }
    }
}
