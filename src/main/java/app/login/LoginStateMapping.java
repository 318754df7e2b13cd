/*
 * Builds a lookup from each NidOAuthLoginState ordinal to a switch case number: NEED_LOGIN gives
 * 1, NEED_INIT gives 2, and every other state keeps the default 0.
 */
package app.login;

import com.navercorp.nid.oauth.NidOAuthLoginState;

public abstract class LoginStateMapping {
    public static final int[] $SwitchMap$com$navercorp$nid$oauth$NidOAuthLoginState;

    static {
        int[] states = new int[NidOAuthLoginState.values().length];
        states[NidOAuthLoginState.NEED_LOGIN.ordinal()] = 1;
        states[NidOAuthLoginState.NEED_INIT.ordinal()] = 2;

        $SwitchMap$com$navercorp$nid$oauth$NidOAuthLoginState = states;
    }
}
