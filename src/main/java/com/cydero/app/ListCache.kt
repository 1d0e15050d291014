/*
 * Stores each account's movie, series and live-channel catalogs as gzip-compressed binary files
 * and reads them back on the IO dispatcher. Each public read/write pair passes a per-item codec
 * lambda to the shared read and write, which frame the stream as version, save time, categories
 * and then items. A reader must consume fields in exactly the order its writer emits them, because
 * the stream has no field tags. Writes go to a temporary file that is renamed over the target, and
 * a file that cannot be decoded is deleted and reported as null.
 */
package com.cydero.app

import android.content.Context
import android.util.Log
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.Category
import com.cydero.app.xtream.LiveChannel
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// I/O + serializacao binaria dos caches de catalogo.
internal object ListCache {

    /**
     * A file whose first int differs is treated as absent but not deleted. Any change to an item
     * layout needs a new value here, because old files would otherwise be misread field by field.
     */
    private const val CACHE_VERSION = 3

    /**
     * savedAt holds the wall-clock millis taken at write time. Only readLive fills parsed, which
     * maps each streamId to its stored quality.
     */
    class Entry<T>(val categories: List<Category>, val items: List<T>, val savedAt: Long,
                   val parsed: Map<String, ChannelQuality.Parsed>? = null) {
        /** The same fingerprint as a fresh download's, see [Portal.fingerprint]. */
        fun fingerprint(): Long = Portal.fingerprint(categories, items)
    }

    // String opcional: marcador de presenca seguido do texto.
    private fun str(o: DataOutputStream, s: String?) {
        // writeUTF cannot encode null, so a boolean flag comes first and the text is written only
        // when present. The reader at the next function mirrors this.
        o.writeBoolean(s != null)
        if (s != null) o.writeUTF(s)
    }

    private fun str(i: DataInputStream): String? = if (i.readBoolean()) i.readUTF() else null

    private suspend fun <T> read(
        context: Context,
        account: Account,
        tab: String,
        item: (DataInputStream) -> T
    ): Entry<T>? = withContext(Dispatchers.IO) {
        val f = Portal.file(context, account, tab)
        // A missing file returns null quietly, with no log and no delete.
        if (!f.exists()) return@withContext null
        try {
            f.inputStream().use { raw -> DataInputStream(BufferedInputStream(GZIPInputStream(raw, 64 * 1024), 64 * 1024)).use { input ->
                if (input.readInt() != CACHE_VERSION) return@withContext null
                val savedAt = input.readLong()
                val catCount = input.readInt()
                // The count comes from the file. A corrupt negative value makes ArrayList throw,
                // which ends up in the catch below like any other decoding error.
                val cats = ArrayList<Category>(catCount)
                repeat(catCount) { cats.add(Category(input.readUTF(), input.readUTF())) }
                val itemCount = input.readInt()
                val items = ArrayList<T>(itemCount)
                repeat(itemCount) { items.add(item(input)) }
                Entry(cats, items, savedAt)
            } }
        } catch (e: Exception) {
            // Truncated gzip data, EOF or a malformed string all end here. Only the exception
            // class is logged, and the file is removed so the next read does not fail the same
            // way.
            Log.w("PlayerTV", "cache $tab ilegivel, ignorado: ${e.javaClass.simpleName}")
            f.delete()
            null
        }
    }

    private suspend fun <T> write(
        context: Context, account: Account, tab: String,
        cats: List<Category>, items: List<T>, item: (DataOutputStream, T) -> Unit
    ) {
        withContext<Unit>(Dispatchers.IO) {
            val f = Portal.file(context, account, tab)
            // The temporary file sits beside the target, so the rename stays on the same
            // filesystem.
            val tmp = File(f.path + ".tmp")
            try {
                // use closes the stream before the rename, which writes the gzip trailer. Renaming
                // earlier would publish an unreadable file.
                DataOutputStream(BufferedOutputStream(GZIPOutputStream(tmp.outputStream(), 64 * 1024), 64 * 1024)).use { o ->
                    o.writeInt(CACHE_VERSION)
                    o.writeLong(System.currentTimeMillis())
                    o.writeInt(cats.size)
                    cats.forEach { o.writeUTF(it.id); o.writeUTF(it.name) }
                    o.writeInt(items.size)
                    items.forEach { item(o, it) }
                }
                // Escrita atomica: so troca o arquivo bom depois de gravar tudo. Cair no meio
                // deixa o tmp pela metade, nunca o cache que o app vai ler.
                if (!tmp.renameTo(f)) { f.delete(); tmp.renameTo(f) }
            } catch (e: Exception) {
                Log.w("PlayerTV", "nao consegui gravar o cache $tab: ${e.javaClass.simpleName}")
                tmp.delete()
            }
        }
    }

    suspend fun readMovies(context: Context, account: Account) =
        read(context, account, "movies") {
            // Kotlin evaluates arguments left to right, so these reads follow writeMovies' order:
            // streamId, name, poster, categoryId, extension, rating, added, url.
            Movie(it.readUTF(), it.readUTF(), str(it), str(it), it.readUTF(), str(it), it.readLong(), str(it))
        }

    suspend fun writeMovies(context: Context, account: Account, cats: List<Category>, items: List<Movie>) =
        write(context, account, "movies", cats, items) { o, m ->
            o.writeUTF(m.streamId); o.writeUTF(m.name)
            str(o, m.poster); str(o, m.categoryId); o.writeUTF(m.extension)
            str(o, m.rating); o.writeLong(m.added); str(o, m.url)
        }

    suspend fun readSeries(context: Context, account: Account) =
        read(context, account, "series") {
            // Two plain strings are followed by seven optional ones, matching writeSeries field
            // for field.
            Series(it.readUTF(), it.readUTF(), str(it), str(it), str(it), str(it), str(it), str(it), str(it))
        }

    suspend fun writeSeries(context: Context, account: Account, cats: List<Category>, items: List<Series>) =
        write(context, account, "series", cats, items) { o, s ->
            o.writeUTF(s.seriesId); o.writeUTF(s.name)
            str(o, s.poster); str(o, s.categoryId); str(o, s.plot)
            str(o, s.genre); str(o, s.releaseDate); str(o, s.rating); str(o, s.backdrop)
        }

    /**
     * O cache de canais guarda tambem a qualidade ja parseada de cada canal, devolvida em
     * [Entry.parsed] pelo streamId, para nao rodar o parser de novo na leitura.
     */
    suspend fun readLive(context: Context, account: Account): Entry<LiveChannel>? {
        // The quality is stored as its ordinal in a signed byte. An ordinal past the array, or a
        // negative one, falls back to Quality.NONE instead of failing the read.
        val qs = Quality.values()
        // The item lambda fills this map as a side effect. When read returns null, the map is
        // dropped together with the result.
        val parsed = HashMap<String, ChannelQuality.Parsed>()
        val e = read(context, account, "live") { i ->
            val streamId = i.readUTF()
            val num = i.readInt()
            val name = i.readUTF()
            val c = LiveChannel(streamId, num, name, str(i), str(i), str(i))
            val q = qs.getOrElse(i.readByte().toInt()) { Quality.NONE }
            parsed[streamId] = ChannelQuality.Parsed(q, i.readBoolean(), i.readUTF())
            c
        } ?: return null
        return Entry(e.categories, e.items, e.savedAt, parsed)
    }

    suspend fun writeLive(context: Context, account: Account, cats: List<Category>, items: List<LiveChannel>,
                          parsed: Map<String, ChannelQuality.Parsed>? = null) =
        write(context, account, "live", cats, items) { o, c ->
            o.writeUTF(c.streamId); o.writeInt(c.num); o.writeUTF(c.name)
            str(o, c.logo); str(o, c.categoryId); str(o, c.url)
            // When the caller supplies no precomputed entry for a channel, its quality is parsed
            // from the name at write time, so every record carries one.
            val p = parsed?.get(c.streamId) ?: ChannelQuality.parsed(c.name)
            o.writeByte(p.quality.ordinal); o.writeBoolean(p.hevc); o.writeUTF(p.base)
        }

}
