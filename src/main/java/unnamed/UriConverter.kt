/*
 * Converts an input value into another form, chosen by kind: bytes to a ByteBuffer, a Uri to a
 * File, a ParsedUrl to its url, a resource id to an android.resource Uri, a name-based
 * android.resource Uri to an id-based one, or a string to a Uri. When a branch cannot convert its
 * input it returns null.
 */
package unnamed

import android.content.res.Resources
import android.net.Uri

import java.io.File
import java.nio.ByteBuffer

class UriConverter(
    val kind: Int,
) {
    fun convert(data: Any, options: ConvertOptions): Any? {
        when (kind) {
        // ByteBuffer.wrap shares the given array rather than copying it.
        0 -> return ByteBuffer.wrap(data as ByteArray)
        1 -> {
            val uri = data as Uri
            var result: Any? = null
            if (!UriUtils.isAssetUri(uri)) {
                val scheme = uri.scheme
                if (scheme == null || scheme == "file") {
                    val path = uri.path
                    if ((path ?: "").startsWith('/') &&
                        uri.pathSegments.firstOrNull() != null
                    ) {
                        if (uri.scheme == "file") {
                            val filePath = uri.path
                            if (filePath != null) {
                                result = File(filePath)
                            }
                        } else {
                            result = File(uri.toString())
                        }
                    }
                }
            }
            return result
        }
        2 -> return (data as ParsedUrl).url
        3 -> {
            val resId = (data as Number).toInt()
            val context = options.context
            try {
                // An id that the resources cannot resolve gives null, whether the lookup returns
                // null or throws NotFoundException.
                if (context.resources.getResourceEntryName(resId) == null) {
                    return null
                }
            } catch (e: Resources.NotFoundException) {
                return null
            }
            return Uri.parse("android.resource://" + context.packageName + "/" + resId)
        }
        4 -> {
            val uri = data as Uri
            if (uri.scheme == "android.resource") {
                val authority = uri.authority
                if (authority != null &&
                    !authority.isBlank() &&
                    uri.pathSegments.size == 2
                ) {
                    val packageName = uri.authority ?: ""
                    val resources = options.context.packageManager.getResourcesForApplication(packageName)
                    val pathSegments = uri.pathSegments
                    val type = pathSegments[0]
                    val resourceId = resources.getIdentifier(pathSegments[1], type, packageName)
                    // getIdentifier returns 0 when no such resource exists; that case is logged
                    // and falls through to return null.
                    if (resourceId != 0) {
                        return Uri.parse("android.resource://$packageName/$resourceId")
                    } else {
                        UriLogger.warn(uri, "Invalid android.resource URI: ")
                    }
                }
            }
            return null
        }
        else -> return Uri.parse(data as String)
        }
    }
}
