/*
 * Runs a guest sign-in screen that collects a room URL, a name and an email and passes them to the
 * shared SignInViewModel. The join button is enabled only while all three fields hold non-blank
 * text. The view model reports validation failures through five Unit LiveData streams. Each stream
 * sets an error on one input layout and moves focus to it. Any later edit to any field clears all
 * three errors. Focusing a field reports an analytics event through the view model.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.signin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentSignInJoinRoomBinding
import com.zenmezo.kaltura.kmeapplication.util.extensions.doOnFocus
import com.zenmezo.kaltura.kmeapplication.util.extensions.setActionOnDone
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.viewmodel.SignInViewModel
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.resources.util.extension.hideKeyboard
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class JoinRoomFragment : Fragment(R.layout.fragment_sign_in_join_room) {

    companion object {
        /**
         * Key in the fragment arguments whose string value is prefilled into the room URL field.
         */
        const val ROOM_URL = "ROOM_URL"
    }

    val logger : IAppEventsLogger by inject()

    /**
     * Koin scopes this view model to the host activity, so the same instance is shared with other
     * fragments of that activity.
     */
    private val viewModel by sharedViewModel<SignInViewModel>()
    private val binding by viewBinding(FragmentSignInJoinRoomBinding::bind)

    /**
     * Read once on first access; it is null when there are no arguments or no ROOM_URL entry, and
     * the field then keeps its layout default.
     */
    private val roomUrl by lazy { arguments?.getString(ROOM_URL) }

    private val errorEmptyRoomObserver = Observer<Unit> {
        with(binding) {
            ilRoomUrl.error = root.context.getString(R.string.screen_sign_in_input_error_empty_field)
            ilRoomUrl.requestFocus()
        }
    }

    private val errorIncorrectRoomObserver = Observer<Unit> {
        with(binding) {
            ilRoomUrl.error = root.context.getString(R.string.screen_sign_in_input_error_incorrect_room)
            ilRoomUrl.requestFocus()
        }
    }

    private val errorEmptyNameObserver = Observer<Unit> {
        with(binding) {
            // The text is cleared before the error is set because clearing fires the
            // clearErrorsFor watcher, which nulls every error. Setting the error first would erase
            // it at once. Clearing also disables the join button through the name field's text
            // watcher.
            ilName.editText?.text?.clear()
            ilName.error = root.context.getString(R.string.screen_sign_in_input_error_empty_field)
            ilName.requestFocus()
        }
    }

    private val errorEmptyEmailObserver = Observer<Unit> {
        with(binding) {
            ilEmail.error = root.context.getString(R.string.screen_sign_in_input_error_empty_field)
            ilEmail.requestFocus()
        }
    }

    private val errorIncorrectEmailObserver = Observer<Unit> {
        with(binding) {
            ilEmail.error = root.context.getString(R.string.screen_sign_in_input_error_incorrect_email)
            ilEmail.requestFocus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupViewModel()
    }

    private fun setupUI() {
        with(binding) {
            roomUrl?.let {
                // This runs before the text watchers below are attached, so a prefilled URL does
                // not re-evaluate the button state.
                ilRoomUrl.editText?.setText(it)
            }

            // The button stays disabled until a later edit finds all three fields non-blank.
            btnJoinRoom.isEnabled = false

            edtRoomUrl.doOnFocus {
                viewModel.trackEvent(KmeAnalyticsEvent.MainScreenEnterRoomURL)
            }

            edtName.doOnFocus {
                viewModel.trackEvent(KmeAnalyticsEvent.MainScreenEnterName)
            }

            edtEmail.doOnFocus {
                viewModel.trackEvent(KmeAnalyticsEvent.MainScreenEnterEmail)
            }

            // Each watcher checks its own new text together with the other two fields. For
            // example, URL "a" and name "b" with email " " leave the button disabled, because the
            // email is blank.
            edtRoomUrl.doOnTextChanged { text, _, _, _ ->
                btnJoinRoom.isEnabled = !text.isNullOrBlank() &&
                        !edtName.text.isNullOrBlank() &&
                        !edtEmail.text.isNullOrBlank()
            }

            edtName.doOnTextChanged { text, _, _, _ ->
                btnJoinRoom.isEnabled = !text.isNullOrBlank() &&
                        !edtRoomUrl.text.isNullOrBlank() &&
                        !edtEmail.text.isNullOrBlank()
            }

            edtEmail.doOnTextChanged { text, _, _, _ ->
                btnJoinRoom.isEnabled = !text.isNullOrBlank() &&
                        !edtRoomUrl.text.isNullOrBlank() &&
                        !edtName.text.isNullOrBlank()
            }

            btnJoinRoom.setTimeBlockedClick {
                loginWithGuest()
            }

            // Pressing Done on the email field submits only when the button is enabled; otherwise
            // it just hides the keyboard.
            edtEmail.setActionOnDone {
                if (btnJoinRoom.isEnabled) {
                    loginWithGuest()
                } else {
                    (activity as AppCompatActivity).hideKeyboard()
                }
            }

            // Every field gets the same watcher, so an edit anywhere clears the errors on all
            // three layouts.
            edtRoomUrl.clearErrorsFor()
            edtName.clearErrorsFor()
            edtEmail.clearErrorsFor()
        }
    }

    private fun setupViewModel() {
        with(viewModel) {
            // Observing with viewLifecycleOwner detaches these observers when the view is
            // destroyed, so a recreated view registers them again in onViewCreated.
            errorEmptyRoomLiveData.observe(viewLifecycleOwner, errorEmptyRoomObserver)
            errorIncorrectRoomLiveData.observe(viewLifecycleOwner, errorIncorrectRoomObserver)
            errorEmptyNameLiveData.observe(viewLifecycleOwner, errorEmptyNameObserver)
            errorEmptyEmailLiveData.observe(viewLifecycleOwner, errorEmptyEmailObserver)
            errorIncorrectEmailLiveData.observe(viewLifecycleOwner, errorIncorrectEmailObserver)
        }
    }

    /**
     * Interaction with the view model during loginWithGuest use Case
     */
    private fun loginWithGuest() {
        with(binding) {
            logger.logClick(
                description = "guest",
            )
            // Arguments are passed in the order name, email, room URL, as raw text without
            // trimming.
            viewModel.guest(
                edtName.text.toString(),
                edtEmail.text.toString(),
                edtRoomUrl.text.toString()
            )
            (activity as AppCompatActivity).hideKeyboard()
        }
    }

    // Any edit in this field clears the errors of all input layouts
    private fun EditText.clearErrorsFor() {
        addTextChangedListener(object : TextWatcher {
            // afterTextChanged also fires for programmatic changes such as setText or clear.
            override fun afterTextChanged(s: Editable?) {
                binding.ilRoomUrl.error = null
                binding.ilName.error = null
                binding.ilEmail.error = null
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
