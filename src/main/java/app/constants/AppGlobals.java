/*
 * Holds process-wide static state: one PlatformConfigs built at class load, plus an application
 * Context and a pending game id.
 */
package app.constants;

import android.content.Context;

import app.codes.PlatformConfigs;

public abstract class AppGlobals {

    /* 플랫폼 설정 정보 */
    public final static PlatformConfigs platformConfigs = new PlatformConfigs();

    /**
     * Both fields are mutable and stay null until something assigns them.
     */
    public static Context appContext;
    public static String pendingGameId;
}
