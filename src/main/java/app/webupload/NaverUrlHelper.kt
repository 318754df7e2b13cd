/*
 * Decides whether a URL is one of the pages that isNaverUrl accepts. A URL must first match the
 * host pattern. It then passes when its logintype query value decodes to "applogin", when its host
 * plus path is in NAVER_HOSTS, or when the whole string is in MOBILE_URLS.
 */
package app.webupload

import android.text.TextUtils
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.util.regex.Pattern

object NaverUrlHelper {

    private val MOBILE_URLS = arrayOf(
            "http://m.mail.naver.com/",
            "http://m.calendar.naver.com/main.nhn",
            "http://m.commcast.naver.com/",
            "http://m.commcast.naver.com/",
            "http://m.kin.naver.com/mobile/mykin/messageList.nhn",
            "http://m.ndrive.naver.com/",
            "http://m.nphoto.naver.com/",
            "http://m.contact.naver.com/",
            "http://m.note.naver.com/"
    )

    private val NAVER_HOSTS = arrayOf(
            "m.mail.naver.com",
            "m.mail.naver.com/write/index.nhn",
            "m.calendar.naver.com/main.nhn",
            "m.calendar.naver.com",
            "m.kin.naver.com/mobile/mykin/messageList.nhn",
            "m.kin.naver.com/mobile/qna/question.nhn",
            "m.ndrive.naver.com",
            "m.nphoto.naver.com",
            "m.contact.naver.com",
            "moneybook.naver.com/m",
            "m.myshelf.naver.com",
            "m.memo.naver.com",
            "m.memo.naver.com/plugin/view.nhn",
            "m.memo.naver.com/mobile/memo.nhn",
            "m.note.naver.com",
            "m.me.naver.com/mobile/main.nhn",
            "nid.naver.com/mobile/user/help/myInfo.nhn",
            "m.bookmark.naver.com/mobile/index.nhn",
            "m.me.naver.com/mobile/main.nhn?vTabCode=V0001")


    /**
     * check if a naver.com url has the app login type or is one of the listed naver urls
     */
    fun isNaverUrl(url: String): Boolean {
        // matches needs the whole string to fit: http or https, a host with no '/', '?' or '#'
        // ending in the pattern's suffix, then nothing or a path starting with '/'. A query
        // straight after the host with no '/' fails and returns false.
        if (Pattern.matches("https?://[^/?#]*\\.naver.com(/.*)?", url)) {
            // check loginType is applogin
            var isNaverLoginUrl = "applogin" == extractLoginType(url)

            // check host or full url is match with naver urls
            if (!isNaverLoginUrl) {
                try {
                    val uri = URL(url)
                    val host = uri.host
                    val path = uri.path
                    // Host plus path, without port or query; a path of just "/" is dropped, so a
                    // URL ending in the host and a slash compares as the bare host entry.
                    var hostPath = host
                    if (!TextUtils.isEmpty(path) && path.length > 1) {
                        hostPath += path
                    }
                    for (searchHost in NAVER_HOSTS) {
                        if (searchHost == hostPath) {
                            isNaverLoginUrl = true
                            break
                        }
                    }
                    // MOBILE_URLS is compared as exact whole strings, so scheme, trailing slash
                    // and any query must all match.
                    isNaverLoginUrl = isNaverLoginUrl || url in MOBILE_URLS
                } catch (e: MalformedURLException) {
                    // When URL parsing fails, whole strings are compared against MOBILE_URLS.
                    for (mobileUrl in MOBILE_URLS) {
                        if (mobileUrl == url) {
                            isNaverLoginUrl = true
                            break
                        }
                    }
                }

            }

            return isNaverLoginUrl
        }
        // URLs failing the pattern are rejected without any list check.
        return false
    }

    /**
     * get 'logintype' from url param
     */
    private fun extractLoginType(url: String): String? {
        // Takes the first "logintype=" after '?', ending at the next '&'. Example:
        // a?x=1&logintype=app%20login&y=2 gives "app login". Decoding uses the platform default
        // charset; a malformed escape gives null.
        val paramStartIdx = url.indexOf('?')
        var nextIdx = 0
        if (paramStartIdx >= 0) {
            val textToFind = "logintype="
            nextIdx = paramStartIdx + 1
            // The search starts just after '?', so a logintype= placed before the query is not
            // found.
            nextIdx = url.indexOf(textToFind, nextIdx)
            var loginType: String? = null
            if (nextIdx >= 0) {
                val loginTypeStartIdx = nextIdx + textToFind.length
                // The '&' search starts at the match itself, before the value, so the value ends
                // at the first '&' following it.
                val endIdx = url.indexOf('&', nextIdx)
                loginType = if (endIdx >= 0) url.substring(loginTypeStartIdx, endIdx) else url.substring(loginTypeStartIdx)
                return try { URLDecoder.decode(loginType) } catch (e: IllegalArgumentException) { null }
            }
        }
        return null
    }
}
