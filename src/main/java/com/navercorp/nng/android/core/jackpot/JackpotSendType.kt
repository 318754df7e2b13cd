/*
 * DIRECT posts a log at once; COLLECT stores it locally.
 */
package com.navercorp.nng.android.core.jackpot

enum class JackpotSendType { DIRECT, COLLECT }
