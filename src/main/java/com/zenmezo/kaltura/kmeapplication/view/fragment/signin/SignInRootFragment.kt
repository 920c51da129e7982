/*
 * Shows the sign-in entry screen with three choices: join room, sign in and register. Each choice
 * logs a click under its own name and navigates with a fixed navigation action. The binding is
 * inflated by hand in onCreateView and released in onDestroyView, so it is valid only between
 * those two calls.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentSignInRootBinding
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import org.koin.android.ext.android.inject

class SignInRootFragment : Fragment(R.layout.fragment_sign_in_root) {

    private var _binding: FragmentSignInRootBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var navController: NavController

    val logger by inject<IAppEventsLogger>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSignInRootBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected while the fragment itself can
        // stay on the back stack.
        _binding = null
    }

    private fun setupUI() {
        with(binding) {
            // The click handlers below read this lateinit field, so it has to be set here before
            // any of them can run.
            navController = Navigation.findNavController(root)

            joinRoom.setTimeBlockedClick {
                logger.logClick("joinRoom")
                navController.navigate(R.id.action_signInNavigationFragment_to_joinRoomFragment)
            }
            signIn.setTimeBlockedClick {
                logger.logClick("signIn")
                navController.navigate(R.id.action_signInNavigationFragment_to_signInFragment)
            }
            register.setTimeBlockedClick {
                logger.logClick("register")
                navController.navigate(R.id.action_signInNavigationFragment_to_registerFragment)
            }
        }
    }

}
