/*
 * Checks ChannelQuality: parsing quality and codec tags off channel names, and grouping one
 * channel's variants by preference.
 */
package com.cydero.app

import com.cydero.app.xtream.LiveChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelQualityTest {

    /**
     * The id must parse as an Int, since it is passed both as text and as a number.
     */
    private fun ch(id: String, name: String) = LiveChannel(id, id.toInt(), name, null, "1")

    @Test
    fun tagsAreParsedOffTheName() {
        // The base comes back uppercased with the tags stripped, and an H.265 tag sets the middle
        // flag.
        assertEquals(ChannelQuality.Parsed(Quality.FHD, true, "ESPN"), ChannelQuality.parsed("ESPN FHD H.265"))
        assertEquals(ChannelQuality.Parsed(Quality.FHD, false, "GLOBO"), ChannelQuality.parsed("Globo Full HD"))
        assertEquals(ChannelQuality.Parsed(Quality.UHD, false, "NEWS"), ChannelQuality.parsed("News HD 4K"))
        // a tag before a plain word stays in the name; a name of tags alone keeps itself
        assertEquals(ChannelQuality.Parsed(Quality.NONE, false, "HD NEWS"), ChannelQuality.parsed("HD News"))
        assertEquals("4K", ChannelQuality.parsed("4K").base)
        assertEquals(ChannelQuality.Parsed(Quality.HD, true, "CINE"), ChannelQuality.parsed("Cine ᴴᴰ HEVC"))
    }

    @Test
    fun variantsGroupByBaseNameInPreferenceOrder() = runBlocking {
        val channels = listOf(ch("1", "ESPN SD"), ch("2", "ESPN 4K"), ch("3", "ESPN HD H265"), ch("4", "ESPN HD"), ch("5", "ESPN FHD"), ch("6", "Globo"))
        val hd = ChannelQuality.group(QualityPref.HD, channels, null)
        assertEquals(2, hd.size)
        val espn = hd.first { it.main.name.startsWith("ESPN") }
        assertEquals("4", espn.main.streamId)
        // With the HD preference, plain HD leads, then HD H265, SD, FHD and 4K.
        assertEquals(listOf("4", "3", "1", "5", "2"), espn.variants.map { it.channel.streamId })
        val uhd = ChannelQuality.group(QualityPref.UHD, channels, ChannelQuality.parseAll(channels))
        // The UHD preference puts the 4K channel first; here the parsed names are passed in
        // instead of null.
        assertEquals("2", uhd.first { it.main.name.startsWith("ESPN") }.main.streamId)
        // ALL keeps one group per channel, each led by itself
        val all = ChannelQuality.group(QualityPref.ALL, channels, null)
        assertEquals(channels.map { it.streamId }.sorted(), all.map { it.main.streamId }.sorted())
        all.forEach { assertEquals(it.main, it.variants.first().channel) }
        // ALL still lists all five ESPN variants inside the group led by SD.
        assertEquals(5, all.first { it.main.streamId == "1" }.variants.size)
    }
}
