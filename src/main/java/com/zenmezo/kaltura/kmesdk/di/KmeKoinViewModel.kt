package com.zenmezo.kaltura.kmesdk.di

/**
 * Marks the SDK's view models, which resolve their dependencies from the SDK's Koin.
 */
interface KmeKoinViewModel : KmeKoinComponent
