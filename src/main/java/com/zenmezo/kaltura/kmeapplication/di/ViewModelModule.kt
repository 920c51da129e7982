/*
 * Registers with the Koin dependency injector how to build each screen's view model, so screens
 * ask for a view model by type rather than construct it. Koin fills each get() argument by the
 * parameter's type from definitions in other modules, and it does so only when the view model is
 * first requested. A missing definition therefore fails at runtime, when that screen asks for its
 * view model.
 */
package com.zenmezo.kaltura.kmeapplication.di

import com.zenmezo.kaltura.kmeapplication.viewmodel.AnalyticsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.AudioControlViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ChatViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ConversationsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.GalleryContentViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.GalleryViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ModeratorActionsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ParticipantsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.PeerConnectionViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.PublishSetupViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomInfoViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomNoteViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomRecordingViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomSettingsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomsListViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ScreenShareViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.SelfViewViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.SignInViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.SplashViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.StageAccessViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.UserCompaniesViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The definitions here take effect only once this module is handed to Koin's startup, together
 * with the modules that supply the dependencies these get() calls resolve.
 */
val viewModels = module {
    // The viewModel DSL ties each instance to the requesting owner's ViewModelStore, so it
    // survives configuration changes and is rebuilt only for a new owner.
    viewModel {
        SplashViewModel(get(), get())
    }

    viewModel {
        SignInViewModel(get(), get(), get())
    }

    viewModel {
        UserCompaniesViewModel(get(), get())
    }

    viewModel {
        RoomsListViewModel(get(), get())
    }

    viewModel {
        RoomInfoViewModel(get(), get())
    }

    viewModel {
        // androidContext() returns the Context that was registered at Koin startup, and it throws
        // if none was set.
        RoomViewModel(androidContext(), get(), get(), get(), get(), get())
    }

    viewModel {
        StageAccessViewModel(get(), get())
    }

    viewModel {
        AnalyticsViewModel(get(), get())
    }

    viewModel {
        ScreenShareViewModel(get(), get())
    }

    viewModel {
        RoomRecordingViewModel(get(), get())
    }

    viewModel {
        RoomNoteViewModel(get(), get(), get())
    }

    viewModel {
        RoomSettingsViewModel(get(), get())
    }

    viewModel {
        RoomMenuViewModel(get(), get())
    }

    viewModel {
        AudioControlViewModel(get(), get())
    }

    viewModel {
        PeerConnectionViewModel(get(), get())
    }

    viewModel {
        // The get() calls must match the constructor's parameters one for one, so a new
        // constructor parameter needs a matching get() here.
        PublishSetupViewModel(get())
    }

    viewModel {
        ParticipantsViewModel(get(), get())
    }

    viewModel {
        GalleryViewModel(get(), get(), get(), get())
    }

    viewModel {
        GalleryContentViewModel(get(), get(), get())
    }

    viewModel {
        SelfViewViewModel(get(), get())
    }

    viewModel {
        ChatViewModel(get(), get(), get())
    }

    viewModel {
        ConversationsViewModel(get(), get(), get())
    }

    viewModel {
        // Koin resolves definitions lazily, so their order within this block does not matter.
        ModeratorActionsViewModel(get(), get())
    }
}
