/*
 * Empty response type; the class has no fields or members.
 */
package com.navercorp.nng.android.core.api.entity

class JackpotResponse
