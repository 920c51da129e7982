package com.zenmezo.kaltura.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Part of the stand-in meeting backend ([KmeStandInRooms]): what one room shares. It keeps the
 * room's three stage documents (the main stage, the annotations of its current scene and the
 * whiteboard), each a versioned value as the stage API serves it, the active content (slides and
 * the page shown, or the player state of shared media) and the presenter. Moderators change them over the room socket; each change
 * gives the messages to send everyone in the room: the main stage's new state as a moduleState
 * of the stage module, and drawings as JSON patches of the annotations or whiteboard value,
 * numbered by the version they apply to.
 */
internal class KmeStandInStage {

    /**
     * One stage document: its value and version (each patch moves it on by one).
     */
    private class Document(var value: JsonObject) {
        var version = 0L
        var dateModified = System.currentTimeMillis()
        var userModified = 0L

        /** The document as the stage API serves it, with its value also as the original text. */
        fun toJson() = JsonObject().apply {
            addProperty("version", version)
            add("value", value.deepCopy())
            addProperty("dateModified", dateModified)
            addProperty("userModified", userModified)
            addProperty("original", JsonObject().apply { add("value", value.deepCopy()) }.toString())
        }
    }

    private val stage = Document(stageValue(null, SCHEMA_VERSION, JsonArray(), 0))
    private var annotations = Document(drawingsValue())
    private val whiteboard = Document(drawingsValue().apply { addProperty("backgroundType", "blank") })
    private var scenes = 0L

    /** The active content as set, and the page of its slides shown (from 0). */
    var activeContent: JsonObject? = null
        private set
    var activeSlide = 0
        private set

    /**
     * The shared media's player as the moderator's player last told it: the time in seconds, and
     * whether it plays since [playerStateAt].
     */
    private var playerTime = 0.0
    private var isPlayerPlaying = false
    private var playerStateAt = 0L

    /** The presenter's user id, when one is set. */
    var presenterId: Long? = null
        private set

    fun stageJson() = stage.toJson()

    fun whiteboardJson() = whiteboard.toJson()

    /**
     * The annotations of [sceneId]; a scene no longer on the stage has none.
     */
    fun annotationsJson(sceneId: String?) =
        if (sceneId == currentSceneId()) annotations.toJson() else Document(drawingsValue()).toJson()

    /**
     * Puts [content] on the stage (null clears it) as a new scene, whose annotations start empty.
     * [schemaVersion] and [expiryConditions] are the document's as given.
     */
    fun setStageContent(content: JsonObject?, schemaVersion: String?, expiryConditions: JsonArray?, userId: Long) {
        stage.value = stageValue(content, schemaVersion ?: SCHEMA_VERSION, expiryConditions ?: JsonArray(), ++scenes)
        stage.version++
        stage.dateModified = System.currentTimeMillis()
        stage.userModified = userId
        annotations = Document(drawingsValue())
    }

    /**
     * Adds a drawing to the annotations (or, with [onWhiteboard], the whiteboard). The drawing's
     * path is kept as the text of its [type, object] array, as the stage API stores it.
     *
     * @return the patch message payload, or null when the drawing has no path
     */
    fun addDrawing(onWhiteboard: Boolean, id: String, drawing: JsonObject, userId: Long, fullName: String): JsonObject? {
        val path = drawing.get("path") ?: return null
        val item = drawing.deepCopy().apply {
            addProperty("path", if (path.isJsonPrimitive) path.asString else path.toString())
            addProperty("userId", userId)
            addProperty("fullUsername", fullName)
            addProperty("createdDate", System.currentTimeMillis().toString())
        }
        val document = if (onWhiteboard) whiteboard else annotations
        document.value.getAsJsonObject("items").add(id, item)
        return patch(document, "add", "/items/$id", item, userId)
    }

    /**
     * @return the patch message payload
     */
    fun setWhiteboardBackground(backgroundType: String, userId: Long): JsonObject {
        whiteboard.value.addProperty("backgroundType", backgroundType)
        return patch(whiteboard, "replace", "/backgroundType", JsonPrimitive(backgroundType), userId)
    }

    /**
     * Content of another type than slides shows from its first page.
     */
    fun setActiveContent(content: JsonObject) {
        activeContent = content
        activeSlide = 0
        syncPlayer(0.0, false)
    }

    /**
     * @return whether the active content is media, whose player state this is
     */
    fun syncPlayer(time: Double, isPlaying: Boolean): Boolean {
        if (activeContent?.get("content_type")?.asString !in MEDIA) return false
        playerTime = time
        isPlayerPlaying = isPlaying
        playerStateAt = System.currentTimeMillis()
        return true
    }

    /**
     * The shared media's player state now (its time moved on while it plays), or null when the
     * active content is not media.
     */
    fun playerState(): JsonObject? {
        if (activeContent?.get("content_type")?.asString !in MEDIA) return null
        val elapsed = if (isPlayerPlaying) (System.currentTimeMillis() - playerStateAt) / 1000.0 else 0.0
        return JsonObject().apply {
            addProperty("player_state", if (isPlayerPlaying) "playing" else "paused")
            addProperty("time", (playerTime + elapsed).toString())
            addProperty("isPlaying", isPlayerPlaying)
        }
    }

    /**
     * @return whether the active content has such a page
     */
    fun changeSlide(page: Int): Boolean {
        val content = activeContent ?: return false
        if (content.get("content_type")?.asString != SLIDES || page < 0) return false
        activeSlide = page
        return true
    }

    fun setPresenter(userId: Long?) {
        presenterId = userId
    }

    private fun currentSceneId() = stage.value.getAsJsonObject("scene")?.get("sceneId")?.asString

    /**
     * One operation on [document]'s value; the patch names the version it applies to.
     */
    private fun patch(document: Document, op: String, path: String, value: JsonElement, userId: Long): JsonObject {
        val patchVersion = document.version
        document.version++
        document.dateModified = System.currentTimeMillis()
        document.userModified = userId
        return JsonObject().apply {
            addProperty("id", "patch-$patchVersion")
            addProperty("version", patchVersion)
            addProperty("userModified", userId)
            addProperty("dateModified", document.dateModified)
            add("patch", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("op", op)
                    addProperty("path", path)
                    add("value", value.deepCopy())
                })
            })
            add("payload", JsonObject().apply {
                addProperty("userChangeId", "change-$patchVersion")
                addProperty("apiVersion", API_VERSION)
            })
        }
    }

    private fun stageValue(content: JsonObject?, schemaVersion: String, expiryConditions: JsonArray, scene: Long) =
        JsonObject().apply {
            add("meta", meta(schemaVersion))
            add("components", JsonObject().apply {
                add("content", JsonArray().apply { content?.let { add(it.deepCopy()) } })
            })
            add("scene", JsonObject().apply {
                addProperty("sceneId", "scene-$scene")
                addProperty("segmentIndex", 0)
                addProperty("segmentId", "segment-$scene")
                add("expiryConditions", expiryConditions.deepCopy())
            })
        }

    private fun drawingsValue() = JsonObject().apply {
        add("meta", meta(SCHEMA_VERSION))
        add("items", JsonObject())
    }

    private fun meta(schemaVersion: String) = JsonObject().apply {
        addProperty("status", "Active")
        addProperty("schemaVersion", schemaVersion)
    }

    private companion object {
        const val SCHEMA_VERSION = "1.0"
        const val API_VERSION = "1"
        const val SLIDES = "slides"
        val MEDIA = setOf("video", "audio")
    }
}
