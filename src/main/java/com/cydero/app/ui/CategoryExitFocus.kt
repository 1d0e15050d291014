package com.cydero.app.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * With classId 0 it sets FocusProperties.exit. With any other value it picks the exit target from
 * the direction.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class CategoryFocusLambda(private val selectedReq: FocusRequester, private val classId: Int) : (Any?) -> Any? {
    override fun invoke(its: Any?) : Any? =
        when (classId) {
            0 -> {
                (its as FocusProperties).exit = CategoryFocusLambda(selectedReq, 1) as (FocusDirection) -> FocusRequester
                Unit
            }
            // Ao sair na direção 3, o foco volta para a categoria selecionada.
            else -> { if ((its as FocusDirection) == FocusDirection.Left) selectedReq else FocusRequester.Default }
        }
}
