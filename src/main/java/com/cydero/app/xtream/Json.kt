package com.cydero.app.xtream

import android.util.JsonReader
import android.util.JsonToken

/** One JSON value as text: strings, numbers and booleans as written, arrays joined with ",", null and objects as null. */
fun readValue(reader: JsonReader): Any? = when (reader.peek()) {
    JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
    JsonToken.BOOLEAN -> reader.nextBoolean().toString()
    JsonToken.NULL -> { reader.nextNull(); null }
    JsonToken.BEGIN_ARRAY -> {
        val parts = ArrayList<String>()
        reader.beginArray()
        while (reader.hasNext()) (readValue(reader) as String?)?.let { parts.add(it) }
        reader.endArray()
        parts.joinToString(",")
    }
    else -> { reader.skipValue(); null }
}

/** The object's fields; with [keys], only those. */
fun readObject(reader: JsonReader, keys: Set<String>?): Map<String, Any?> {
    val out = HashMap<String, Any?>()
    reader.beginObject()
    while (reader.hasNext()) {
        val name = reader.nextName()
        if (keys == null || name in keys) out[name] = readValue(reader) else reader.skipValue()
    }
    reader.endObject()
    return out
}

/** An array of objects, each read with [keys] and mapped; null results and non-objects are dropped, a non-array gives none. */
fun <T> readArray(reader: JsonReader, keys: Set<String>, map: (Map<String, Any?>) -> T?): List<T> {
    val out = ArrayList<T>()
    if (reader.peek() != JsonToken.BEGIN_ARRAY) {
        reader.skipValue(); return out
    }
    reader.beginArray()
    while (reader.hasNext()) {
        if (reader.peek() == JsonToken.BEGIN_OBJECT) map(readObject(reader, keys))?.let { out.add(it) } else reader.skipValue()
    }
    reader.endArray()
    return out
}

/** Trimmed text, null when blank. */
fun text(s: String?): String? = s?.trim()?.ifEmpty { null }

/** An image address, null unless it is http(s). */
fun img(s: String?): String? = text(s)?.takeIf { it.startsWith("http") }

/** A container extension without its dot, "mp4" when missing. */
fun ext(s: String?): String = text(s)?.removePrefix(".")?.lowercase() ?: "mp4"
