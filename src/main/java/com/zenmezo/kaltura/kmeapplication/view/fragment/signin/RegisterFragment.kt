/*
 * Collects email, password and its confirmation, hands them to the SignInViewModel shared across
 * the activity, and shows what comes back. The view model does the checks and reports each failed
 * one through its own LiveData, whose observer here puts an error on one input layout and moves
 * focus to it. The server response and any error text arrive on two more LiveData and appear as a
 * ribbon on the root view. setupUI wires the click, the error clearing and every observer once the
 * view exists.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.signin

import android.os.Bundle
import android.view.View

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentSignInRegisterBinding
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick

import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.zenmezo.kaltura.kmeapplication.viewmodel.SignInViewModel
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class RegisterFragment : Fragment(R.layout.fragment_sign_in_register) {

    /**
     * Tied to the fragment's view, so it can only be used between onViewCreated and the view's
     * destruction, which is the window in which every listener and observer below runs.
     */
    private val binding by viewBinding(FragmentSignInRegisterBinding::bind)

    /**
     * Koin's shared lookup returns the activity-scoped instance, so this screen and the reset
     * screen read the same LiveData streams.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<SignInViewModel>() }

    /**
     * Held as fields so each subscription reuses one instance; each observer sets its message on a
     * single layout and requests focus there.
     */
    private val errorEmptyEmailObserver = Observer<Unit> {
        binding.ilEmail.error = getString(R.string.screen_sign_in_input_error_empty_field)
        binding.ilEmail.requestFocus()
    }

    private val errorIncorrectEmailObserver = Observer<Unit> {
        binding.ilEmail.error = getString(R.string.screen_sign_in_input_error_incorrect_email)
        binding.ilEmail.requestFocus()
    }

    private val errorEmptyPasswordObserver = Observer<Unit> {
        binding.ilPassword.error = getString(R.string.screen_sign_in_input_error_empty_field)
        binding.ilPassword.requestFocus()
    }

    private val errorPasswordsMismatchObserver = Observer<Unit> {
        binding.ilConfirmPassword.error = getString(R.string.screen_sign_in_input_error_passwords_mismatch)
        binding.ilConfirmPassword.requestFocus()
    }

    /**
     * A null response or a response with no message falls back to the generic error text.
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
    }

    private fun setupUI() {
        binding.btnRegister.setTimeBlockedClick {
            binding.apply {
                // Raw text is passed, confirmation included, so the empty, format and match checks
                // all happen in the view model.
                viewModel.register(
                    edtEmail.text.toString(),
                    edtPassword.text.toString(),
                    edtConfirmPassword.text.toString()
                )
            }
        }
        // Any edit in a field clears the errors of all three, as on the sign-in form
        binding.apply {
            listOf(edtEmail, edtPassword, edtConfirmPassword).forEach { field ->
                field.doAfterTextChanged {
                    ilEmail.error = null
                    ilPassword.error = null
                    ilConfirmPassword.error = null
                }
            }
        }
        // Bound to viewLifecycleOwner, these observers detach when the view is destroyed and are
        // added afresh on the next onViewCreated without stacking up.
        viewModel.run {
            errorEmptyEmailLiveData.observe(viewLifecycleOwner, errorEmptyEmailObserver)
            errorIncorrectEmailLiveData.observe(viewLifecycleOwner, errorIncorrectEmailObserver)
            errorEmptyPasswordLiveData.observe(viewLifecycleOwner, errorEmptyPasswordObserver)
            errorPasswordsMismatchLiveData.observe(viewLifecycleOwner, errorPasswordsMismatchObserver)
            registerResponseLiveData.observe(viewLifecycleOwner, responseObserver)
            // Failures come through loginErrorLiveData, the same stream the reset screen observes.
            loginErrorLiveData.observe(viewLifecycleOwner, errorObserver)
        }
    }
}
