/*
 * Lists the rooms of one of the signed-in user's companies, using two view models:
 * UserCompaniesViewModel supplies the companies, and RoomsListViewModel loads rooms, checks typed
 * links and logs out. Data flows from companiesObserver to selectCompany to getRooms, then through
 * roomsObserver to showRooms. selectedCompanyId is the shared state along that path and survives
 * recreation through the saved-state bundle. Both requests are skipped when the view models
 * already hold data.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.ActivityRoomsListBinding
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmeapplication.view.adapter.RoomsAdapter
import com.zenmezo.kaltura.kmeapplication.view.adapter.UserCompaniesAdapter
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomsListViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.UserCompaniesViewModel
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeBaseRoom
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData.UserCompany
import com.zenmezo.kaltura.resources.util.extension.hideKeyboard
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The signed-in user's home: the rooms of the company chosen in the drop-down (the first of the
 * user's companies at first), pull to refresh, a room's info on a tap and the room itself on its
 * "enter". The toolbar joins a room by a pasted link and logs out.
 */
class RoomsListActivity : KmeActivity() {

    private lateinit var binding: ActivityRoomsListBinding
    private val viewModel: RoomsListViewModel by viewModel()
    private val companiesViewModel: UserCompaniesViewModel by viewModel()
    private val roomsAdapter = RoomsAdapter()

    /**
     * The company whose rooms are shown; kept over recreation.
     */
    private var selectedCompanyId: Long? = null

    /**
     * Rebuilds the drop-down adapter on every emission and keeps the previous company if it is
     * still listed, otherwise the first. For example, saved id 7 with companies [3, 7] keeps 7,
     * [3, 5] switches to 3, and an empty list shows no rooms.
     */
    private val companiesObserver = Observer<List<UserCompany>> { companies ->
        binding.companiesDropDownList.setAdapter(UserCompaniesAdapter(this, companies))
        val company = companies.firstOrNull { it.id == selectedCompanyId } ?: companies.firstOrNull()
        if (company == null) {
            showRooms(emptyList())
        } else {
            selectCompany(company)
        }
    }

    private val roomsObserver = Observer<List<KmeBaseRoom>> { rooms ->
        showRooms(rooms)
    }

    /**
     * The pull-to-refresh spinner shows a refresh; the progress bar shows any other load.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        with(binding) {
            // Null or false ends a pull-to-refresh.
            if (isLoading != true) {
                swipeRefreshLayout.isRefreshing = false
            }
            // The bar stays hidden while the spinner is up, so only one indicator shows at a time.
            progressBar.setVisibility(isLoading == true && !swipeRefreshLayout.isRefreshing)
        }
    }

    private val errorObserver = Observer<String?> { error ->
        binding.root.showRibbon(messageString = error ?: getString(R.string.common_error_text_error))
    }

    /**
     * This and the next observer only set the field's error text; editing the link clears it again
     * in setupToolbar.
     */
    private val errorEmptyRoomLinkObserver = Observer<Unit> {
        binding.toolbarMain.ilRoomLink.error = getString(R.string.screen_sign_in_input_error_empty_field)
    }

    private val errorIncorrectRoomLinkObserver = Observer<Unit> {
        binding.toolbarMain.ilRoomLink.error = getString(R.string.screen_sign_in_input_error_incorrect_room)
    }

    /**
     * Links accepted by the view model take the same route into the room as a list item's enter
     * button.
     */
    private val openRoomObserver = Observer<String> { roomAlias ->
        enterRoom(roomAlias)
    }

    /**
     * The activity finishes after starting sign-in, so back from sign-in does not return to this
     * list.
     */
    private val loggedOutObserver = Observer<Unit> {
        logger.logEvent(IAppEventsLogger.EVENT_NAVIGATION, "Logged out, open sign-in")
        SignInActivity.openSignInActivity(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRoomsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // containsKey is checked first because Bundle.getLong returns 0 for a missing key, which
        // would look like a real company id.
        selectedCompanyId = savedInstanceState?.takeIf { it.containsKey(SELECTED_COMPANY_ID) }
            ?.getLong(SELECTED_COMPANY_ID)

        setupToolbar()
        setupCompanies()
        setupRooms()
        setupViewModels()
        // After recreation the cached list is delivered again to companiesObserver, so no new
        // request is needed.
        if (companiesViewModel.companiesLiveData.value == null) {
            companiesViewModel.getCompanies()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is stored while no company is selected, so onCreate reads null back.
        selectedCompanyId?.let { outState.putLong(SELECTED_COMPANY_ID, it) }
    }

    private fun setupToolbar() {
        with(binding.toolbarMain) {
            // Any edit to the link clears the error shown under it.
            etRoomLink.doAfterTextChanged { ilRoomLink.error = null }
            // The keyboard's Go action submits the link like the open button; other actions are
            // left to default handling.
            etRoomLink.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    openLink()
                    true
                } else {
                    false
                }
            }
            btnOpenLink.setTimeBlockedClick {
                logger.logClick("openLink")
                openLink()
            }
            btnLogout.setTimeBlockedClick {
                logger.logClick("logout")
                viewModel.logout()
            }
        }
    }

    private fun setupCompanies() {
        // Items that are not a UserCompany are ignored.
        binding.companiesDropDownList.setOnItemClickListener { parent, _, position, _ ->
            (parent.adapter.getItem(position) as? UserCompany)?.let {
                logger.logClick("company ${it.id}")
                selectCompany(it)
            }
        }
    }

    private fun setupRooms() {
        // Rooms without an alias cannot be opened, so taps on them, and on their enter button, do
        // nothing.
        roomsAdapter.onItemClick = { room ->
            room.alias?.let {
                logger.logEvent(IAppEventsLogger.EVENT_NAVIGATION, "Open room info $it")
                RoomInfoActivity.open(this, it)
            }
        }
        roomsAdapter.onEnterClick = { room ->
            room.alias?.let { enterRoom(it) }
        }
        with(binding) {
            rvRooms.layoutManager = LinearLayoutManager(this@RoomsListActivity)
            rvRooms.adapter = roomsAdapter
            // With no company yet, for example after a failed companies load, a pull retries the
            // companies. The spinner is stopped here because only RoomsListViewModel's loading
            // flag is observed, and no rooms load will reset it.
            swipeRefreshLayout.setOnRefreshListener {
                val companyId = selectedCompanyId
                if (companyId != null) {
                    viewModel.getRooms(companyId)
                } else {
                    swipeRefreshLayout.isRefreshing = false
                    companiesViewModel.getCompanies()
                }
            }
        }
    }

    private fun setupViewModels() {
        companiesViewModel.companiesLiveData.observe(this, companiesObserver)
        with(viewModel) {
            roomsLiveData.observe(this@RoomsListActivity, roomsObserver)
            isLoadingLiveData.observe(this@RoomsListActivity, loadingObserver)
            roomsErrorLiveData.observe(this@RoomsListActivity, errorObserver)
            // Logout failures use the same ribbon as room load errors.
            logoutErrorLiveData.observe(this@RoomsListActivity, errorObserver)
            errorEmptyRoomLinkLiveData.observe(this@RoomsListActivity, errorEmptyRoomLinkObserver)
            errorIncorrectRoomLinkLiveData.observe(this@RoomsListActivity, errorIncorrectRoomLinkObserver)
            openRoomLiveData.observe(this@RoomsListActivity, openRoomObserver)
            loggedOutLiveData.observe(this@RoomsListActivity, loggedOutObserver)
        }
    }

    /**
     * Shows the company in the drop-down and loads its rooms, unless they are the ones shown
     * already (after recreation).
     */
    private fun selectCompany(company: UserCompany) {
        // A company without an id is ignored and leaves the current selection unchanged.
        val companyId = company.id ?: return
        // false sets the text without filtering the drop-down's items.
        binding.companiesDropDownList.setText(company.name, false)
        // For example, after recreation with the same id and rooms still cached, no request is
        // sent; choosing another company always reloads.
        if (companyId != selectedCompanyId || viewModel.roomsLiveData.value == null) {
            selectedCompanyId = companyId
            viewModel.getRooms(companyId)
        }
    }

    private fun showRooms(rooms: List<KmeBaseRoom>) {
        roomsAdapter.submitList(rooms)
        // An empty list shows the no-rooms hint under the drop-down, and any room clears it.
        binding.companiesDropDownMenu.helperText =
            if (rooms.isEmpty()) getString(R.string.screen_rooms_list_text_no_rooms) else null
    }

    private fun openLink() {
        hideKeyboard()
        // A null Editable becomes an empty string before it is passed on.
        viewModel.openRoomByLink(binding.toolbarMain.etRoomLink.text?.toString().orEmpty())
    }

    private fun enterRoom(roomAlias: String) {
        logger.logEvent(IAppEventsLogger.EVENT_NAVIGATION, "Open room $roomAlias")
        openRoom(this, roomAlias)
    }

    companion object {
        private const val SELECTED_COMPANY_ID = "SELECTED_COMPANY_ID"
        /**
         * This is the same key string that SignInActivity uses when it opens RoomActivity.
         */
        private const val ROOM_ALIAS_EXTRA = "ROOM_ALIAS_EXTRA"

        /**
         * Opens the room; RoomActivity reads the alias from ROOM_ALIAS_EXTRA. The calling screen
         * stays below the room.
         */
        fun openRoom(context: Context, roomAlias: String) {
            context.startActivity(
                Intent(context, RoomActivity::class.java)
                    .putExtra(ROOM_ALIAS_EXTRA, roomAlias)
            )
        }
    }
}
