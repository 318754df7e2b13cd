/*
 * Pairs a URL with a map of header names to values.
 */
package com.navercorp.nng.android.core.api.entity

data class WebViewCall(val url: String, val headers: Map<String, String>)
