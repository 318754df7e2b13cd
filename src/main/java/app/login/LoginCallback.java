package app.login;

import com.navercorp.nid.oauth.OAuthLoginCallback;

/**
 * Adds no members beyond what OAuthLoginCallback itself provides.
 */
public final class LoginCallback implements OAuthLoginCallback {
}
