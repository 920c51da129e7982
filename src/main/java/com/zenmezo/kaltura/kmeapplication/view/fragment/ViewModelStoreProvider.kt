/*
 * Supplies a ViewModelStoreOwner and LifecycleOwner so callers can scope view models and lifecycle
 * observation.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

interface ViewModelStoreProvider{
    fun getViewModelStoreOwner(): ViewModelStoreOwner
    fun getLifecycleOwner(): LifecycleOwner
}
