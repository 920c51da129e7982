/*
 * A fragment that shows one presenter's content by hosting a presenter view and feeding it from a
 * scoped view model. The presenter id comes from the arguments set by newInstance. It is sent to
 * the view model's subscribe only the first time the view is created. Two LiveData streams drive
 * the view: the first sets which participant is shown, the second refreshes its state. The binding
 * lives only from onCreateView to onDestroyView.
 */
package com.zenmezo.kaltura.kmesdk.content.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.databinding.FragmentPresenterContentBinding
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

internal class KmePresenterFragment : KmeContentView() {

    private var _binding: FragmentPresenterContentBinding? = null
    /**
     * Throws IllegalStateException if used outside the view's lifetime, when _binding is null.
     */
    private val binding: FragmentPresenterContentBinding get() = checkNotNull(_binding)

    private val viewModel by scopedInject<KmePresenterViewModel>()

    /**
     * getLong returns 0 when arguments exist but lack the key, so null means only that no
     * arguments were set.
     */
    private val presenterId: Long? by lazy { arguments?.getLong(CONTENT_PAYLOAD) }

    private val setPresenterObserver = Observer<KmeParticipant?> {
        it?.let { binding.presenterView.setPresenter(it) }
    }

    private val updatePresenterObserver = Observer<KmeParticipant?> {
        it?.let { binding.presenterView.updateState(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPresenterContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When state is being restored, savedInstanceState is non-null, so subscribe is skipped
        // and the view model's existing subscription is reused.
        savedInstanceState ?: presenterId?.let { viewModel.subscribe(it) }
        setupViewModel()
    }

    private fun setupViewModel() {
        // Both observers are bound to the view lifecycle, so they stop before _binding is cleared
        // in onDestroyView.
        viewModel.presenterLiveData.observe(viewLifecycleOwner, setPresenterObserver)
        viewModel.presenterStateLiveData.observe(viewLifecycleOwner, updatePresenterObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on view teardown, except recreation after a configuration change.
        if (activity?.isChangingConfigurations != true) viewModel.onClosed()
        // Dropping the binding here releases the view hierarchy while the fragment instance may
        // live on.
        _binding = null
    }

    companion object {
        const val CONTENT_PAYLOAD = "CONTENT_PAYLOAD"

        @JvmStatic
        fun newInstance(presenterId: Long) =
            KmePresenterFragment().apply {
                arguments = Bundle().apply {
                    putLong(CONTENT_PAYLOAD, presenterId)
                }
            }
    }
}
