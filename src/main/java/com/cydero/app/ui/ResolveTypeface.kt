package com.cydero.app.ui

import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest

/** Resolves [TypefaceRequest]s with the font family dropped, i.e. against the default family. */
internal class ResolveTypeface(
    private val resolver: FontFamilyResolverImpl,
) : Function1<TypefaceRequest, Any> {

    override fun invoke(request: TypefaceRequest): Any {
        // The family is passed as null, so only weight, style, synthesis and the loader cache key
        // select the result.
        val defaultRequest = TypefaceRequest(
            null,
            request.fontWeight,
            request.fontStyle,
            request.fontSynthesis,
            request.resourceLoaderCacheKey,
        )
        // Returns the resolved typeface value.
        return resolver.resolve(defaultRequest).value
    }
}
