package com.cydero.app

import com.cydero.app.xtream.LiveChannel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Channel-name quality tags and grouping: trailing quality/codec tags are stripped
 * from a channel name, and the variants of a channel are grouped by the remaining
 * base name.
 */
object ChannelQuality {

    private fun plainChar(c: Char): Char = SUPERSCRIPT[c] ?: c

    /** Word characters: letters and digits, plus letter numbers and other numeric
     *  characters (Unicode categories Nl and No). */
    fun isWordChar(c: Char): Boolean {
        if (c.isLetterOrDigit()) return true
        val t = Character.getType(c)
        return t == Character.LETTER_NUMBER.toInt() || t == Character.OTHER_NUMBER.toInt()
    }

    /** Map superscript letters and digits to plain ones so trailing tokens parse. */
    fun normalize(name: String): String {
        val sb = StringBuilder(name.length)
        for (ch in name) sb.append(plainChar(ch))
        return sb.toString()
    }

    /** Uppercase with the root locale. */
    private fun asciiUpper(s: String): String = s.uppercase(Locale.ROOT)

    val SUPERSCRIPT: Map<Char, Char> = mapOf(
        // superscript capital letters, plus superscript f, s, c, v, x
        '\u1d2c' to 'A', '\u1d2e' to 'B', '\u1d30' to 'D', '\u1d31' to 'E', '\u1d33' to 'G',
        '\u1d34' to 'H', '\u1d35' to 'I', '\u1d36' to 'J', '\u1d37' to 'K', '\u1d38' to 'L',
        '\u1d39' to 'M', '\u1d3a' to 'N', '\u1d3c' to 'O', '\u1d3e' to 'P', '\u1d3f' to 'R',
        '\u1d40' to 'T', '\u1d41' to 'U', '\u1d42' to 'W',
        '\u1da0' to 'F', '\u02e2' to 'S', '\u1d9c' to 'C', '\u1d5b' to 'V', '\u02e3' to 'X',
        // superscript digits
        '\u2070' to '0', '\u00b9' to '1', '\u00b2' to '2', '\u00b3' to '3', '\u2074' to '4',
        '\u2075' to '5', '\u2076' to '6', '\u2077' to '7', '\u2078' to '8', '\u2079' to '9',
    )

    /** Normalized-uppercase quality token → Quality. */
    val QTAG: Map<String, Quality> = mapOf(
        "4K" to Quality.UHD, "UHD" to Quality.UHD, "2160" to Quality.UHD,
        "2160P" to Quality.UHD,
        "FHD" to Quality.FHD, "FULLHD" to Quality.FHD,
        "1080" to Quality.FHD, "1080P" to Quality.FHD, "1080I" to Quality.FHD,
        "HD" to Quality.HD, "720" to Quality.HD, "720P" to Quality.HD,
        "SD" to Quality.SD,
        "480" to Quality.SD, "480P" to Quality.SD, "360" to Quality.SD,
        "360P" to Quality.SD,
    )

    val CODECS = setOf("H264", "H265", "HEVC", "AVC", "X264", "X265")

    data class Parsed(val quality: Quality, val hevc: Boolean, val base: String)

    /** (quality, hevc, base name) for a channel name. `base` is the de-tagged,
     *  uppercase name used for grouping. */
    fun parsed(name: String): Parsed {
        var s = normalize(name).trim()
        var q: Quality? = null
        var hevc = false
        while (true) {
            var i = s.length
            // strip trailing separators (anything that isn't a word character)
            while (i > 0 && !isWordChar(s[i - 1])) i--
            if (i == 0) break
            // a trailing token = the maximal run of word characters
            var j = i
            while (j > 0 && isWordChar(s[j - 1])) j--
            var tok = asciiUpper(s.substring(j, i))
            if (tok in CODECS) { // codec tags: tell us hevc, then keep stripping
                // X264, H264 and AVC are stripped without setting hevc.
                if ("265" in tok || "HEVC" in tok) hevc = true
                s = s.substring(0, j); continue
            }
            // dotted codec tags ("H.264" / "H.265")
            if ((tok == "264" || tok == "265") && j >= 2 &&
                s[j - 1] == '.' && (s[j - 2] == 'H' || s[j - 2] == 'h') &&
                (j == 2 || !isWordChar(s[j - 3]))
            ) {
                if (tok == "265") hevc = true
                s = s.substring(0, j - 2); continue
            }
            // quality tag: the whole token must match ("4KPLAY" or "HDMAX" never do);
            // "HD" preceded by "FULL" (with or without a space) counts as FHD.
            var qv: Quality? = QTAG[tok]
            if (tok == "HD") {
                // One whitespace may sit between FULL and HD, so "FULL HD" and "FULLHD" both give
                // FHD. j then moves back to the start of FULL.
                val end = if (j > 0 && s[j - 1].isWhitespace()) j - 1 else j
                // FULL must be a whole word: the character before it, if any, must be a separator.
                if (end >= 4 && asciiUpper(s.substring(end - 4, end)) == "FULL" &&
                    (end == 4 || !isWordChar(s[end - 5]))
                ) { qv = Quality.FHD; j = end - 4 }
            }
            // The first token that is neither codec nor quality stops stripping, so tags before it
            // stay in the base. "HD NEWS" keeps "HD".
            if (qv == null) break
            // Stripping runs right to left, so the rightmost quality tag sets the quality. "NEWS
            // HD 4K" gives UHD, and the earlier "HD" is removed but ignored.
            if (q == null) q = qv
            s = s.substring(0, j)
        }
        // base = uppercase name with each run of separators collapsed to one space.
        // A name that is all tags ("4K" alone) must not end up empty: fall back on
        // the whole normalized name, else every such channel would collapse into
        // one "" group.
        val cleaned = run {
            val sb = StringBuilder(s.length)
            var lastWs = false
            for (ch in s) {
                if (isWordChar(ch)) {
                    // A space goes only between word characters, so separators at either end leave
                    // no space.
                    if (lastWs && sb.isNotEmpty()) sb.append(' ')
                    sb.append(ch); lastWs = false
                } else lastWs = true
            }
            sb.toString()
        }
        // Example: "4K" strips to "", so base falls back to "4K".
        val base = asciiUpper(cleaned).ifEmpty { asciiUpper(normalize(name)) }
        return Parsed(q ?: Quality.NONE, hevc, base)
    }

    /** Group [channels] by base name per [pref], preferred quality first. [known] =
     *  parsed() per streamId, pre-computed via [parseAll]; channels missing from it
     *  are parsed here. */
    suspend fun group(
        pref: QualityPref,
        channels: List<LiveChannel>,
        known: Map<String, Parsed>?,
    ): List<ChannelGroup> = withContext(Dispatchers.Default) {
        val order: List<Quality> = when (pref) {
            QualityPref.UHD -> listOf(Quality.UHD, Quality.NONE, Quality.FHD, Quality.HD, Quality.SD)
            QualityPref.FHD -> listOf(Quality.FHD, Quality.NONE, Quality.HD, Quality.UHD, Quality.SD)
            QualityPref.SD -> listOf(Quality.SD, Quality.NONE, Quality.HD, Quality.FHD, Quality.UHD)
            QualityPref.HD -> listOf(Quality.HD, Quality.NONE, Quality.SD, Quality.FHD, Quality.UHD)
            QualityPref.ALL -> listOf(Quality.FHD, Quality.NONE, Quality.HD, Quality.UHD, Quality.SD)
        }
        val pairs = channels.map { ch ->
            val p = known?.get(ch.streamId) ?: parsed(ch.name)
            p.base to Variant(ch, p.quality, p.hevc)
        }
        val buckets: Map<String, List<Variant>> =
            pairs.groupBy({ it.first }, { it.second })

        // NONE ranks second in every order, so untagged channels come right after the preferred
        // quality.
        val rank: (Variant) -> Int = { v -> order.indexOf(v.quality) }
        // Among equal quality, non-HEVC variants come first. sortedWith is stable, so input order
        // decides the remaining ties.
        val cmp = compareBy<Variant>(
            { rank(it) },
            { if (it.hevc) 1 else 0 },
        )
        // groupBy creates no empty bucket, so sorted.first() always has an element.
        buckets.values.flatMap { vars ->
            val sorted = vars.sortedWith(cmp)
            // ALL yields one group per channel, led by that channel with the rest in preference
            // order. Other prefs yield one group per base name.
            if (pref == QualityPref.ALL) {
                vars.map { variant ->
                    ChannelGroup(variant.channel, listOf(variant) + sorted.filter { it !== variant })
                }
            } else listOf(ChannelGroup(sorted.first().channel, sorted))
        }
    }

    /** Pre-parse every channel off the main thread to keep scrolling smooth. */
    suspend fun parseAll(channels: List<LiveChannel>): HashMap<String, Parsed> = withContext(Dispatchers.Default) {
        val known = HashMap<String, Parsed>(channels.size * 2)
        // For a duplicate streamId, the first channel's name is the one parsed.
        for (ch in channels) if (ch.streamId !in known) known[ch.streamId] = parsed(ch.name)
        known
    }
}
