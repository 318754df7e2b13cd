package com.navercorp.nng.android.sdk.api.entity.paging

class Page(val next: Map<String, String>?) {

    // Case 1: First page. [next] is empty.
    // Case 2: Page #1 ~ #(N-1). [next] is not empty.
    // Case 3: Last page #N. [next] is null.
    val isEndNextPage: Boolean
        get() = (this != FIRST_PAGE
                && next == null
                || this == END_PAGE)

    companion object {
        // Compared by instance, so another Page(mapOf()) never counts as FIRST_PAGE.
        val FIRST_PAGE = Page(mapOf())
        val END_PAGE = Page(null)
    }
}
