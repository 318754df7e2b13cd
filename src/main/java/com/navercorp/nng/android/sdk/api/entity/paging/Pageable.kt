/*
 * Wraps one page of items with its Page cursor and total count.
 */
package com.navercorp.nng.android.sdk.api.entity.paging

open class Pageable<T> constructor(
    val page: Page,
    val totalCount: Int = 0,
    val data: List<T>?
)
