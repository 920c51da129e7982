/*
 * Optional flags of a stage content entry; isModularContent stays null when its key is absent.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

class KmeStageContentFlag(@SerializedName("isModularContent")
                          val isModularContent: Boolean? = null)
