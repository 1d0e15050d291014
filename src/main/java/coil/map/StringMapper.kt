/*
 * Every branch of map casts data to the type that branch expects, so a mismatched input throws
 * ClassCastException rather than returning null. Options is read only for its context, in the
 * resource-id branch and the final branch. Null means the input does not fit the chosen
 * conversion, except in the final branch, where an unknown resource name throws instead.
 */
package coil.map

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import coil.request.Options
import coil.util._Utils
import java.io.File
import java.nio.ByteBuffer
import okhttp3.HttpUrl

/**
 * Several mappers combined in one class; [classId] selects the conversion:
 * 0 String -> Uri, 1 ByteArray -> ByteBuffer, 2 Uri -> File, 3 HttpUrl -> String,
 * 4 resource id -> Uri, otherwise android.resource Uri -> Uri with a numeric id.
 */
class StringMapper(@JvmField val classId: Int) {
    fun map(data: Any, options: Options): Any? {
        return when (classId) {
            0 -> Uri.parse(data as String)
            1 -> ByteBuffer.wrap(data as ByteArray)
            2 -> {
                val uri = data as Uri
                val scheme = uri.scheme
                when {
                    // Uris that _Utils.isAssetUri accepts are rejected before the scheme test, so
                    // they always map to null.
                    _Utils.isAssetUri(uri) -> null
                    scheme == null || scheme == ContentResolver.SCHEME_FILE -> {
                        val path = uri.path.orEmpty()
                        if (path.isNotEmpty() && path[0] == '/' && uri.pathSegments.firstOrNull() != null) {
                            if (uri.scheme == ContentResolver.SCHEME_FILE) {
                                uri.path?.let(::File)
                            } else {
                                // With no scheme, the whole Uri string is the path, so
                                // "/data/x.jpg" becomes File("/data/x.jpg").
                                File(uri.toString())
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            }
            3 -> (data as HttpUrl).toString()
            4 -> {
                val context = options.context
                val id = (data as Number).toInt()
                try {
                    // Looking up the entry name checks that the id exists in this app's resources;
                    // an unknown id throws NotFoundException, which becomes null.
                    if (context.resources.getResourceEntryName(id) == null) return null
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$id")
            }
            else -> {
                val uri = data as Uri
                if (uri.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return null
                val authority = uri.authority
                if (authority.isNullOrBlank() || uri.pathSegments.size != 2) return null

                val authorityNonNull = uri.authority.orEmpty()
                val resources = options.context.packageManager.getResourcesForApplication(authorityNonNull)
                val (qualifier, fileName) = uri.pathSegments
                // getIdentifier returns 0 when nothing matches, and check turns that into an
                // IllegalStateException rather than a null result.
                val id = resources.getIdentifier(fileName, qualifier, authorityNonNull)
                check(id != 0) { "Invalid android.resource URI: $uri" }
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authorityNonNull/$id")
            }
        }
    }
}
