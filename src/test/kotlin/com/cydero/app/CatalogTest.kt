/*
 * Checks Catalog.build on pairs of title and category id.
 */
package com.cydero.app

import com.cydero.app.xtream.Category
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CatalogTest {

    @Test
    fun buildsTodosCategoriesAndUncategorised() = runBlocking {
        val cats = listOf(Category("1", "Ação"), Category("2", "Drama"), Category("3", "Vazia"))
        val items = listOf("b" to "2", "a" to "1", "d" to null, "c" to "9", "e" to "1")
        // The comparator sorts by title, so each category lists its items from a to e.
        val catalog = Catalog.build(cats, items, { it.second }, compareBy { it.first })
        assertEquals(
            listOf(CatEntry("\u0000todos", "Todos", 5), CatEntry("1", "Ação", 2), CatEntry("2", "Drama", 1), CatEntry("\u0000sem", "Sem categoria", 2)),
            catalog.entries,
        )
        assertEquals(listOf("a", "b", "c", "d", "e"), catalog.items("\u0000todos").map { it.first })
        assertEquals(listOf("a", "e"), catalog.items("1").map { it.first })
        assertEquals(listOf("c", "d"), catalog.items("\u0000sem").map { it.first })
        // A category with no items yields an empty list.
        assertEquals(emptyList<Pair<String, String?>>(), catalog.items("3"))
        // without an order the given order stays
        assertEquals(items, Catalog.build(cats, items, { it.second }).items("\u0000todos"))
    }
}
