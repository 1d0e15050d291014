package com.cydero.app

import android.content.Context
import com.cydero.app.xtream.Category
import java.security.MessageDigest

/** Classificação por nome: categorias adultas (ocultadas enquanto o usuário não
 *  desbloquear) e categorias infantis (as únicas aceitas no modo infantil). A detecção
 *  é por palavra-chave no nome da categoria — heurística pura. */
object Parental {
    val ADULT = Regex("(?i)(\\badult[oa]?s?\\b|\\bxxx\\b|\\+\\s?18|\\b18\\s?\\+|\\bporn\\w*|\\ber[oó]tic\\w*|\\bsexy\\b|\\bhot\\b|\\bsex\\b)")
    val KIDS = Regex("(?i)\\b(infantil|infantis|kids?|desenhos?|crian[cç]as?|anima[cç][aã]o|anima[cç][oõ]es|disney|cartoons?|nick(elodeon)?|gloob|baby|bebês?|bebes?)\\b")

    /** Desbloqueio de adulto só em memória — toda vez que o app fecha, volta bloqueado. */
    @Volatile
    var adultUnlocked: Boolean = false

    /** SHA-256 do PIN (com um salt fixo no próprio app), em hexadecimal. */
    fun hash(pin: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        // The prefix is part of every stored hash, so changing it stops saved PINs from matching.
        // The 32 digest bytes become 64 hex characters.
        return md.digest("tukno-pin:$pin".toByteArray()).joinToString("") { "%02x".format(it) }
    }

    /** Grava o PIN novo (só o hash) em SharedPreferences("parental")/"pin". */
    fun setPin(context: Context, pin: String) {
        context.getSharedPreferences("parental", Context.MODE_PRIVATE).edit().putString("pin", hash(pin)).apply()
    }

    fun checkPin(context: Context, pin: String): Boolean =
        context.getSharedPreferences("parental", Context.MODE_PRIVATE).getString("pin", null) == hash(pin)

    /** Filtra `cats` e `items` pelo bloqueio de adulto e pelo modo infantil.
     *  `items` referenciam categorias via `categoryId(item)`.
     *  `hidden`: categorias escondidas (configurado pelo usuário).
     */
    fun <T> apply(
        cats: List<Category>,
        items: List<T>,
        categoryId: (T) -> String?,
        infantilOn: Boolean,
        hidden: Set<String>,
    ): Pair<List<Category>, List<T>> {
        val visibleCats = cats.filter { c ->
            val isAdult = ADULT.containsMatchIn(c.name)
            // modo infantil: aceitar categorias seguras (kids), rejeitar adultas normais
            val passesInfantil = !infantilOn || (KIDS.containsMatchIn(c.name) && !isAdult)
            val passesHide = c.id !in hidden
            // Adult categories stay hidden until unlocked, even when infantil mode and the hidden
            // set would let them through.
            val passesParental = !(isAdult && !adultUnlocked)
            passesInfantil && passesHide && passesParental
        }
        // With infantil mode on, items must still be filtered even if every category passed,
        // because uncategorized items are dropped.
        if (visibleCats.size == cats.size && !infantilOn) return cats to items // nada a filtrar
        val visibleIds = visibleCats.mapTo(HashSet(visibleCats.size * 2)) { it.id }
        val allCatIds = cats.mapTo(HashSet(cats.size * 2)) { it.id }
        val visibleItems = items.filter { item ->
            val cid = categoryId(item)
            // Items with no category, or with one missing from cats, stay visible except in
            // infantil mode.
            if (cid == null || cid !in allCatIds) !infantilOn // sem categoria conhecida: some só no modo infantil
            else cid in visibleIds
        }
        return visibleCats to visibleItems
    }
}
