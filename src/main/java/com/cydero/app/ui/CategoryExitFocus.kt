/*
 * Sets how focus leaves the category area. classId 0 acts on FocusProperties and installs a
 * classId 1 instance as the exit handler. That handler returns selectedReq for Left and
 * FocusRequester.Default for every other direction.
 */
package com.cydero.app.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

@OptIn(ExperimentalComposeUiApi::class)
internal class CategoryExitFocus(private val selectedReq: FocusRequester, private val classId: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?) : Any? =
        when (classId) {
            0 -> {
                (arg as FocusProperties).exit = CategoryExitFocus(selectedReq, 1) as (FocusDirection) -> FocusRequester
                // Returns Unit because the properties block produces no value.
                Unit
            }
            // Ao sair pela esquerda, o foco volta para a categoria selecionada.
            else -> { if ((arg as FocusDirection) == FocusDirection.Left) selectedReq else FocusRequester.Default }
        }
}
