/*
 * Pairs a chat menu entry's name string resource with its drawable icon resource.
 */
package com.zenmezo.kaltura.kmeapplication.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ChatMenuItem(@StringRes val nameStringId: Int, @DrawableRes val icon: Int)
