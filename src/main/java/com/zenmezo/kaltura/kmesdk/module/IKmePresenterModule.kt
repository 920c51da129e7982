package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.content.KmeContentView

interface IKmePresenterModule : IKmeModule {

    fun setPresenter(presenterId: Long)

    fun isPresenterSet(): Boolean

    fun subscribe(listener: IKmePresenterListener)

    /**
     * The callback hands the listener a KmeContentView for the presenter that was set, or null
     * once the presenter is removed.
     */
    interface IKmePresenterListener {
        fun onPresenterSet(view: KmeContentView?)
    }
}
