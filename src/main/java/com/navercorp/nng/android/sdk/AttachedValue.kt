package com.navercorp.nng.android.sdk

/**
 * Pending data that a page runs as is when it receives it.
 */
class AttachedValue(val action: () -> Any?)
