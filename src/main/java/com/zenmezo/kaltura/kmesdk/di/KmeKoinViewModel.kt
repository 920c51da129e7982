package com.zenmezo.kaltura.kmesdk.di

/**
 * Marks the SDK's view models, which resolve their dependencies from the SDK's Koin.
 */
interface KmeKoinViewModel : KmeKoinComponent {

    /**
     * Called when the view model's content is closed (its Koin scope closes or its view goes
     * away), to release what it set up. View models with nothing to release ignore it.
     */
    fun onClosed() {
    }
}
