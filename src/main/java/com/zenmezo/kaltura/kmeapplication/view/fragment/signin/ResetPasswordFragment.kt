/*
 * Sends an email address to the shared SignInViewModel to request a password reset and shows the
 * outcome. Email checks come back as layout errors with focus on the field, and the reply or error
 * text is shown as a ribbon. onViewCreated wires the button first and then the observers.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.signin

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentSignInResetPasswordBinding
import com.zenmezo.kaltura.kmeapplication.viewmodel.SignInViewModel
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import kotlin.LazyThreadSafetyMode

class ResetPasswordFragment : Fragment(R.layout.fragment_sign_in_reset_password) {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<SignInViewModel>() }

    private val binding by viewBinding(FragmentSignInResetPasswordBinding::bind)

    private val errorEmptyEmailObserver = Observer<Unit> {
        // Reads the string through the root view's context rather than the fragment; either one
        // resolves the same resource.
        binding.ilEmail.error = binding.root.context.getString(R.string.screen_sign_in_input_error_empty_field)
        binding.ilEmail.requestFocus()
    }

    private val errorIncorrectEmailObserver = Observer<Unit> {
        binding.ilEmail.error = binding.root.context.getString(R.string.screen_sign_in_input_error_incorrect_email)
        binding.ilEmail.requestFocus()
    }

    /**
     * A null response or a missing message falls back to the generic error text.
     */
    private val responseObserver = Observer<KmeResponseData> { response ->
        binding.root.showRibbon(messageString = response?.message ?: getString(R.string.common_error_text_error))
    }

    private val errorObserver = Observer<String> { error ->
        binding.root.showRibbon(messageString = error ?: getString(R.string.common_error_text_error))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupViewModel()
    }

    private fun setupUI() {
        binding.apply {
            btnResetPassword.setTimeBlockedClick {
                // Only the email is sent; the view model checks it for empty or bad format and
                // reports back through the two email observers.
                viewModel.resetPassword(edtEmail.text.toString())
            }
        }
    }

    private fun setupViewModel() {
        // Observers follow viewLifecycleOwner, so a recreated view subscribes again without
        // duplicates. Because the view model is shared, errors come through the same
        // loginErrorLiveData the register screen observes.
        viewModel.run {
            errorEmptyEmailLiveData.observe(viewLifecycleOwner, errorEmptyEmailObserver)
            errorIncorrectEmailLiveData.observe(viewLifecycleOwner, errorIncorrectEmailObserver)

            resetPasswordResponseLiveData.observe(viewLifecycleOwner, responseObserver)
            loginErrorLiveData.observe(viewLifecycleOwner, errorObserver)
        }
    }
}
