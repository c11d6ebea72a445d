/*
 * Builds a Fresco image pipeline config whose OkHttp client passes each image request through
 * ImageUrlInterceptor. The interceptor sends a request on unchanged unless rewriting is enabled,
 * the URL is http or https on one of six listed hosts, and its path extension passes the checks.
 * Only then does it consider rebuilding the last path segment and sending the changed request
 * instead.
 */
package cn.branonex.violationqueryverycool.extra.drawee

import android.content.Context
import com.dratetia.support.config.ConfigManager
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.ImagePipelineConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class FrescoConfig {
  
  companion object {
    
    @JvmStatic
    fun create(context: Context): ImagePipelineConfig {
      val switch = ConfigManager.getInstance().getValue("")
      // Rewriting is on unless the switch holds a value other than "1"
      val enable = if (!switch.isNullOrEmpty()) "1" == switch else true
      val client = OkHttpClient.Builder()
        .addInterceptor(ImageUrlInterceptor(enable))
        .build()
      return OkHttpImagePipelineConfigFactory.newBuilder(context, client)
        .build()
    }
  }
  
  
  /**
   * enable is fixed when the client is built, so a later config change needs a newly created
   * config to take effect.
   */
  class ImageUrlInterceptor(private val enable: Boolean) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
      val originReq = chain.request()
      if (!enable) return chain.proceed(originReq)
      val url = originReq.url()
      val scheme = url.scheme()
      val host = url.host()
      // Any other scheme or host goes through unchanged; hosts are matched exactly, so subdomains
      // of the listed hosts don't match.
      if (scheme != "http" && scheme != "https"
        || host != "file-test.images.example" && host != "picture-test.media.example" && host != "static-test.assets.example"
        && host != "file.images.example" && host != "picture.media.example" && host != "static.assets.example"
      ) {
        return chain.proceed(originReq)
      }
      val encodedPath: String = url.encodedPath() ?: ""
      val pathExt = extractExtension(encodedPath)
      if ("" == pathExt || pathExt.endsWith("")) {
        return chain.proceed(originReq)
      }
      // The comparison ignores case, so "PNG" matches as well as "png".
      if (pathExt.equals(
          "jpg",
          ignoreCase = true
        ) || pathExt.equals("png", ignoreCase = true) || pathExt.equals(
          "gif",
          ignoreCase = true
        ) || pathExt.equals("jpeg", ignoreCase = true) || pathExt.equals("bmp", ignoreCase = true)
      ) {
        // Only the last path segment is replaced; the scheme, host, query and other segments carry
        // over from the original URL.
        val pathSegments = url.pathSegments()
        val reqBuilder = url.newBuilder()
          .setPathSegment(pathSegments.lastIndex, "${pathSegments.lastOrNull() ?: ""}" + "")
          .build()
        val cuiRequest = originReq.newBuilder().url(reqBuilder).build()
        return chain.proceed(cuiRequest)
      }
      return chain.proceed(originReq)
    }
    
    // Returns the file extension of a URL path without fragment and query, or an empty string
    private fun extractExtension(refPath: String): String {
      var path = refPath
      val hashTag = path.indexOf('#')
      // The cut happens only when the mark sits past index 0; a leading "#" or "?" stays in the
      // path.
      if (hashTag > 0) {
        path = path.substring(0, hashTag)
      }
      val questionMark = path.indexOf('?')
      if (questionMark > 0) {
        path = path.substring(0, questionMark)
      }
      // Cuts at the first slash, not the last, and then takes the text after the first dot:
      // "/img/photo.jpg" becomes "img/photo.jpg" and then "jpg", while "/img/a.tar.gz" gives
      // "tar.gz".
      val slash = path.indexOf('/')
      if (slash >= 0) {
        path = path.substring(slash + 1)
      }
      if (path.isNotEmpty()) {
        val dot = path.indexOf('.')
        if (dot >= 0) {
          return path.substring(dot + 1)
        }
      }
      return ""
    }
  }
  
  
}
