package com.navercorp.nng.android.core.api.entity

/**
 * One log per event: the sender's common params merged with the event's own.
 */
data class JackpotBody(val logs: List<Map<String, Any>>)
