/*
 * The kinds a post item can be: text, photo, snippet or video.
 */
package com.navercorp.nng.android.sdk.api.entity.community

enum class ContentType { TEXT, PHOTO, SNIPPET, VIDEO }
