/*
 * Kinds of banner BannerView can show, each setting which extra controls appear.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

enum class BannerType {
    WAITING_HOST,
    TERMS_CONDITIONS,
    PASSWORD
}
