/*
 * Login is handed to the handler's lounge user fetch with the caller's callback, and logout clears
 * the handler's session.
 */
package app.constants

import app.login.NaverLoginHelper

class AfterProcess : LoginProcessor {
    override fun executeLoginProcess(callback: (Boolean) -> Unit) {
        NaverLoginHelper.naverLoginHandler.fetchLoungeUser(callback)
    }

    override fun executeLogoutProcess() {
        NaverLoginHelper.naverLoginHandler.clearSession()
    }
}
