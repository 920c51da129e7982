package com.zenmezo.kaltura.kmeapplication.view.fragment.signin

import android.os.Bundle
import android.view.View

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentSignInRegisterBinding
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick

import androidx.fragment.app.Fragment

/**
 * The layout is inflated by the Fragment constructor, so no onCreateView override is needed.
 */
class RegisterFragment : Fragment(R.layout.fragment_sign_in_register) {

    /**
     * Binds to the already inflated view, so it is only usable between onViewCreated and view
     * destruction.
     */
    private val binding by viewBinding(FragmentSignInRegisterBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        binding.btnRegister.setTimeBlockedClick {

        }
    }
}
