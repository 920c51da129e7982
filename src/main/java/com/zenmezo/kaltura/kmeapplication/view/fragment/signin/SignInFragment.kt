/*
 * Runs the email-and-password sign-in screen. Clicks either open password reset or pass the raw
 * field text to the activity-shared SignInViewModel for login. The view model reports validation
 * failures through three LiveData streams, and each one is mapped here to an error message and
 * focus on the matching input. onViewCreated wires the views before it subscribes to the view
 * model.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.signin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentSignInBinding
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.viewmodel.SignInViewModel
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignInFragment : Fragment(R.layout.fragment_sign_in) {

    private val binding by viewBinding(FragmentSignInBinding::bind)

    /**
     * sharedViewModel scopes the view model to the hosting activity, so its state, including the
     * last error it emitted, outlives this fragment's view.
     */
    private val viewModel by sharedViewModel<SignInViewModel>()
    val logger by inject<IAppEventsLogger>()

    private lateinit var navController: NavController

    /**
     * Each observer is one field instance, reused every time the view is recreated. It sets the
     * message on the input layout and requests focus, so the cursor lands in the failing field.
     */
    private val errorEmptyEmailObserver = Observer<Unit> {
        with(binding) {
            ilEmail.error = binding.root.context.getString(R.string.screen_sign_in_input_error_empty_field)
            ilEmail.requestFocus()
        }
    }

    private val errorEmptyPasswordObserver = Observer<Unit> {
        with(binding) {
            ilPassword.error = binding.root.context.getString(R.string.screen_sign_in_input_error_empty_field)
            ilPassword.requestFocus()
        }
    }

    private val errorIncorrectEmailObserver = Observer<Unit> {
        with(binding) {
            ilEmail.error = binding.root.context.getString(R.string.screen_sign_in_input_error_incorrect_email)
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
            // This is assigned before any click handler below can run, since they read this
            // lateinit field.
            navController = Navigation.findNavController(root)

            tvForgotPassword.setTimeBlockedClick {
                logger.logClick("forgotPassword")
                navController.navigate(R.id.action_signInFragment_to_resetPasswordFragment)
            }
            btnSignIn.setTimeBlockedClick {
                logger.logClick("login")
                // Text is sent untrimmed; empty and malformed input are judged by the view model
                // and come back through the observers subscribed in setupViewModel.
                viewModel.login(
                    binding.edtEmail.text.toString(),
                    binding.edtPassword.text.toString()
                )
            }

            edtEmail.clearErrorsFor()
            edtPassword.clearErrorsFor()
        }
    }

    private fun setupViewModel() {
        with(viewModel) {
            // These are bound to viewLifecycleOwner, so they detach when the view is destroyed. A
            // LiveData that already holds a value delivers it on subscribe, so an error from an
            // earlier visit can show again.
            errorEmptyEmailLiveData.observe(
                viewLifecycleOwner,
                errorEmptyEmailObserver
            )
            errorEmptyPasswordLiveData.observe(
                viewLifecycleOwner,
                errorEmptyPasswordObserver
            )
            errorIncorrectEmailLiveData.observe(
                viewLifecycleOwner,
                errorIncorrectEmailObserver
            )
        }
    }

    // Clears both input errors as soon as the user edits this field
    private fun EditText.clearErrorsFor() {
        // afterTextChanged fires on every change, including programmatic setText, so errors clear
        // even without typing.
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                with(binding) {
                    ilEmail.error = null
                    ilPassword.error = null
                }
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
            }
        })
    }
}
