// Stand-in for JsonPatch of the kotlin-json-patch library (com.reidsync.kxjsonpatch), which is not
// served here: the called member only, applying RFC 6902 patches to kotlinx.serialization JSON.
package com.reidsync.kxjsonpatch

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Applies a JSON Patch document (RFC 6902) to a JSON value. The source is never changed; a new
 * value is built. Paths are JSON Pointers (RFC 6901). A failing operation, including a failing
 * "test", throws IllegalArgumentException and nothing of the patch is applied.
 */
object JsonPatch {

    private const val FIELD_OP = "op"
    private const val FIELD_PATH = "path"
    private const val FIELD_FROM = "from"
    private const val FIELD_VALUE = "value"

    /**
     * patch is a JSON array of operation objects, applied in order.
     */
    fun apply(patch: JsonElement, source: JsonElement): JsonElement {
        val operations = patch as? JsonArray
            ?: throw IllegalArgumentException("A JSON patch must be an array")
        return operations.fold(source) { document, operation -> applyOperation(document, operation) }
    }

    private fun applyOperation(document: JsonElement, operation: JsonElement): JsonElement {
        val fields = operation as? JsonObject
            ?: throw IllegalArgumentException("A patch operation must be an object: $operation")
        val op = fields.string(FIELD_OP)
        val path = parsePointer(fields.string(FIELD_PATH))
        return when (op) {
            "add" -> add(document, path, fields.value())
            "remove" -> remove(document, path)
            "replace" -> replace(document, path, fields.value())
            "move" -> {
                val from = parsePointer(fields.string(FIELD_FROM))
                // A value cannot be moved into one of its own children
                if (path.size > from.size && path.subList(0, from.size) == from) {
                    throw IllegalArgumentException("Cannot move ${fields[FIELD_FROM]} into itself")
                }
                val value = get(document, from)
                add(remove(document, from), path, value)
            }
            "copy" -> add(document, path, get(document, parsePointer(fields.string(FIELD_FROM))))
            "test" -> {
                if (get(document, path) != fields.value()) {
                    throw IllegalArgumentException("Test failed at ${fields[FIELD_PATH]}")
                }
                document
            }
            else -> throw IllegalArgumentException("Unknown patch operation: $op")
        }
    }

    private fun JsonObject.string(name: String): String =
        (get(name) as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: throw IllegalArgumentException("Missing \"$name\" in patch operation: $this")

    private fun JsonObject.value(): JsonElement =
        get(FIELD_VALUE) ?: throw IllegalArgumentException("Missing \"value\" in patch operation: $this")

    /**
     * "" is the whole document; "/a/0/b~1c" is ["a", "0", "b/c"].
     */
    private fun parsePointer(pointer: String): List<String> {
        if (pointer.isEmpty()) return emptyList()
        if (!pointer.startsWith("/")) throw IllegalArgumentException("Invalid JSON pointer: $pointer")
        return pointer.substring(1).split("/").map { it.replace("~1", "/").replace("~0", "~") }
    }

    private fun get(document: JsonElement, path: List<String>): JsonElement =
        path.fold(document) { node, token ->
            when (node) {
                is JsonObject -> node[token] ?: throw IllegalArgumentException("No member \"$token\"")
                is JsonArray -> node[index(token, node.size, allowEnd = false)]
                else -> throw IllegalArgumentException("Cannot descend into a primitive at \"$token\"")
            }
        }

    private fun add(document: JsonElement, path: List<String>, value: JsonElement): JsonElement {
        if (path.isEmpty()) return value
        return update(document, path.dropLast(1)) { parent ->
            val token = path.last()
            when (parent) {
                is JsonObject -> JsonObject(parent.toMutableMap().apply { put(token, value) })
                is JsonArray -> JsonArray(parent.toMutableList().apply {
                    add(index(token, size, allowEnd = true), value)
                })
                else -> throw IllegalArgumentException("Cannot add to a primitive at \"$token\"")
            }
        }
    }

    /**
     * The value takes the old one's place, so members keep their order.
     */
    private fun replace(document: JsonElement, path: List<String>, value: JsonElement): JsonElement {
        if (path.isEmpty()) return value
        return update(document, path.dropLast(1)) { parent ->
            val token = path.last()
            when (parent) {
                is JsonObject -> {
                    if (!parent.containsKey(token)) throw IllegalArgumentException("No member \"$token\"")
                    JsonObject(parent.toMutableMap().apply { put(token, value) })
                }
                is JsonArray -> JsonArray(parent.toMutableList().apply {
                    set(index(token, size, allowEnd = false), value)
                })
                else -> throw IllegalArgumentException("Cannot replace in a primitive at \"$token\"")
            }
        }
    }

    private fun remove(document: JsonElement, path: List<String>): JsonElement {
        if (path.isEmpty()) throw IllegalArgumentException("Cannot remove the whole document")
        return update(document, path.dropLast(1)) { parent ->
            val token = path.last()
            when (parent) {
                is JsonObject -> {
                    if (!parent.containsKey(token)) throw IllegalArgumentException("No member \"$token\"")
                    JsonObject(parent.toMutableMap().apply { remove(token) })
                }
                is JsonArray -> JsonArray(parent.toMutableList().apply {
                    removeAt(index(token, size, allowEnd = false))
                })
                else -> throw IllegalArgumentException("Cannot remove from a primitive at \"$token\"")
            }
        }
    }

    /**
     * Rebuilds the document with the node at path replaced by change(node).
     */
    private fun update(
        document: JsonElement,
        path: List<String>,
        change: (JsonElement) -> JsonElement
    ): JsonElement {
        if (path.isEmpty()) return change(document)
        val token = path.first()
        val rest = path.drop(1)
        return when (document) {
            is JsonObject -> {
                val child = document[token] ?: throw IllegalArgumentException("No member \"$token\"")
                JsonObject(document.toMutableMap().apply { put(token, update(child, rest, change)) })
            }
            is JsonArray -> {
                val i = index(token, document.size, allowEnd = false)
                JsonArray(document.toMutableList().apply { set(i, update(document[i], rest, change)) })
            }
            else -> throw IllegalArgumentException("Cannot descend into a primitive at \"$token\"")
        }
    }

    /**
     * "-" means past the last element, allowed only where a value is added.
     */
    private fun index(token: String, size: Int, allowEnd: Boolean): Int {
        if (token == "-") {
            if (allowEnd) return size
            throw IllegalArgumentException("\"-\" names no existing element")
        }
        if (token.isEmpty() || !token.all { it.isDigit() } || (token.length > 1 && token[0] == '0')) {
            throw IllegalArgumentException("Invalid array index: $token")
        }
        val i = token.toIntOrNull() ?: throw IllegalArgumentException("Invalid array index: $token")
        val limit = if (allowEnd) size else size - 1
        if (i > limit) throw IllegalArgumentException("Array index $i out of bounds (size $size)")
        return i
    }
}
