package com.obvomex.baselibrary.tagsCat

import androidx.compose.runtime.MutableState

/**
 * Callback that receives a translated title and writes it into the given state, so the composable
 * showing it recomposes.
 */
internal class CreateCategoryUITwoTitleLambda(
    private val titleState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(translation: String) {
        // Stores the translated title in the row's title state
        titleState.value = translation
    }
}
