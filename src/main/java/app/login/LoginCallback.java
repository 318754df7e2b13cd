package app.login;

import com.navercorp.nid.oauth.OAuthLoginCallback;

/**
 * The login SDK's result callback: a successful login fetches the lounge user, then the handler's
 * callback and the queued callbacks are notified. A failed login notifies them with false at once.
 */
public final class LoginCallback implements OAuthLoginCallback {
    @Override
    public void onSuccess() {
        NaverLoginHandler handler = NaverLoginHelper.Companion.getNaverLoginHandler();
        handler.fetchLoungeUser(new LoginResultNotifier(handler, true));
    }

    @Override
    public void onFailure(int httpStatus, String message) {
        NaverLoginHandler handler = NaverLoginHelper.Companion.getNaverLoginHandler();
        new LoginResultNotifier(handler, false).invoke(false);
    }

    @Override
    public void onError(int errorCode, String message) {
        NaverLoginHandler handler = NaverLoginHelper.Companion.getNaverLoginHandler();
        new LoginResultNotifier(handler, false).invoke(false);
    }
}
