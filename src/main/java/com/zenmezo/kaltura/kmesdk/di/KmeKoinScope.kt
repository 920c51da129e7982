package com.zenmezo.kaltura.kmesdk.di

/**
 * The SDK's Koin scopes. Each is declared with scope(named(KmeKoinScope.X)) and opened on its
 * first lookup under its own name, so a released scope comes back fresh on the next lookup.
 */
enum class KmeKoinScope {
    ROOM_CONTROLLER, MODULES, BOR_MODULES, VIEW_MODELS, HELPERS
}
