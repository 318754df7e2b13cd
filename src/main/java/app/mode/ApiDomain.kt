/*
 * Pairs a host name with the call supporter used for it.
 */
package app.mode

import http.retrofit.ApiCallSupporter

interface ApiDomain {
    val host: String
    val supporter: ApiCallSupporter
}
