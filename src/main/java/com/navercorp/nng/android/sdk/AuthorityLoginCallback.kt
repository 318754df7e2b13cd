/*
 * A failed login drops the action, and nothing is reported back.
 */
package com.navercorp.nng.android.sdk

/**
 * Login result for a board that is not open to all: the article opens only once the user is in.
 */
internal class AuthorityLoginCallback(private val action: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(isLogin: Boolean) {
        if (isLogin) action()
    }
}
