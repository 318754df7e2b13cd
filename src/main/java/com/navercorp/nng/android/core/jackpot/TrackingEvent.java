/*
 * Scene id and action code default to group and priority unless an implementation overrides them.
 */
package com.navercorp.nng.android.core.jackpot;

public interface TrackingEvent {
    String getGroup();

    String getClassifier();

    int getPriority();

    default String getSceneId() { return getGroup(); }

    default int getActionCode() { return getPriority(); }
}
