package com.zenmezo.kaltura.kmesdk.di

import com.zenmezo.kaltura.kmesdk.content.playkit.IKmePlayer
import com.zenmezo.kaltura.kmesdk.content.playkit.KmeStagePlayerImpl
import com.zenmezo.kaltura.kmesdk.rest.service.KmeMediaManagerApi
import com.zenmezo.kaltura.kmesdk.stage.image.IKmeStageImageViewController
import com.zenmezo.kaltura.kmesdk.stage.image.KmeStageImageViewControllerImpl
import com.zenmezo.kaltura.kmesdk.stage.interlude.IKmeStageInterludeViewController
import com.zenmezo.kaltura.kmesdk.stage.interlude.KmeStageInterludeViewControllerImpl
import com.zenmezo.kaltura.kmesdk.stage.miro.IKmeStageMiroViewController
import com.zenmezo.kaltura.kmesdk.stage.miro.KmeStageMiroViewControllerImpl
import com.zenmezo.kaltura.kmesdk.stage.screen.IKmeStageScreenSharingViewController
import com.zenmezo.kaltura.kmesdk.stage.screen.KmeStageScreenSharingViewControllerImpl
import com.zenmezo.kaltura.kmesdk.stage.video.IKmeStageVideoViewController
import com.zenmezo.kaltura.kmesdk.stage.video.KmeStageVideoViewControllerImpl
import com.zenmezo.kaltura.kmesdk.stage.whiteboard.IKmeStageWhiteboardViewController
import com.zenmezo.kaltura.kmesdk.stage.whiteboard.KmeStageWhiteboardViewControllerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.onClose
import retrofit2.Retrofit

/**
 * The stage's helpers: one view controller per stage content type, shared by the stage view of
 * that type and the stage data delegate, and the player the video and interlude controllers share.
 * They live in the HELPERS scope, so closing it gives the next stage fresh ones.
 */
val helpersModule = module {

    single { get<Retrofit>().create(KmeMediaManagerApi::class.java) }

    scope(named(KmeKoinScope.HELPERS)) {
        scoped<IKmeStageImageViewController> { KmeStageImageViewControllerImpl() }
        scoped<IKmeStageVideoViewController> { KmeStageVideoViewControllerImpl() }
        scoped<IKmeStageInterludeViewController> { KmeStageInterludeViewControllerImpl() }
        scoped<IKmeStageScreenSharingViewController> { KmeStageScreenSharingViewControllerImpl() }
        scoped<IKmeStageMiroViewController> { KmeStageMiroViewControllerImpl() }
        scoped<IKmeStageWhiteboardViewController> { KmeStageWhiteboardViewControllerImpl() }

        // Closing the scope releases the player
        scoped<IKmePlayer> { KmeStagePlayerImpl(androidContext()) } onClose { it?.release() }
    }
}
