package com.cydero.app

import com.cydero.app.xtream.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Catalog<T>(
    val entries: List<CatEntry>,
    val byId: Map<String, List<T>>,
) {
    /** Itens da categoria; vazio se a chave não existe (categoria vazia). */
    fun items(categoryId: String): List<T> = byId[categoryId] ?: emptyList()

    companion object {
        private const val TODOS = "\u0000todos"
        private const val OTHER = "\u0000sem"

        /**
         * Monta um [Catalog] a partir dos itens.
         *
         * Regras:
         *  1) [order] ordena primeiro — vale para TODAS as abas + "TODOS".
         *  2) Cada item cai em EXATAMENTE uma entrada: no bucket do id
         *     devolvido por categoryOf(item), se ele estiver em [categories].
         *     Senão (ou null) → bucket "\u0000sem".
         *  3) Entradas zeradas ficam de fora; TODOS entra primeiro (total),
         *     seguida das não-vazias na ordem dada e, por fim, "Sem categoria".
         *
         * @param order mesmo Comparator dos corpos; null = sem reorder.
         */
        suspend fun <T> build(
            categories: List<Category>,
            items: List<T>,
            categoryOf: (T) -> String?,
            order: Comparator<in T>? = null,
        ): Catalog<T> = withContext(Dispatchers.Default) {
            // Sorting happens once, before bucketing, so every bucket keeps this order because
            // items are appended in sequence.
            val ordered = if (order != null) items.sortedWith(order) else items

            // The set gives constant-time membership checks, and duplicate category ids collapse
            // into one.
            val catIds = HashSet<String>(categories.size * 2).apply {
                categories.forEach { add(it.id) }
            }
            val buckets = LinkedHashMap<String, MutableList<T>>()
            for (item in ordered) {
                var key = OTHER
                val cid = categoryOf(item)
                if (cid != null) {
                    // If categoryOf returns "7" but no category has id "7", the item stays under
                    // OTHER.
                    if (cid in catIds) key = cid
                }
                buckets.getOrPut(key) { mutableListOf() }.add(item)
            }

            val entries = ArrayList<CatEntry>(categories.size + 2)
            entries.add(CatEntry(TODOS, "Todos", ordered.size))
            // Entries follow the order of categories, not the order of the buckets; categories
            // with no items get no entry.
            for (c in categories) {
                val bucket = buckets[c.id]
                if (bucket != null) entries.add(CatEntry(c.id, c.name, bucket.size))
            }
            buckets[OTHER]?.let { entries.add(CatEntry(OTHER, "Sem categoria", it.size)) }

            val byId = HashMap<String, List<T>>(buckets.size + 1)
            buckets.forEach { (id, bucket) -> byId[id] = bucket }
            byId[TODOS] = ordered

            Catalog(entries, byId)
        }
    }
}
