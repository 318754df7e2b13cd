// Stand-in for the outside login SDK (not served here): its login states.
package com.navercorp.nid.oauth

enum class NidOAuthLoginState { NEED_INIT, NEED_LOGIN, NEED_REFRESH_TOKEN, OK }
