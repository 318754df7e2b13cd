/*
 * Defines a single init tracking event in the "sdk_tracking" group, with classifier "sdk_init" and
 * priority 4, the highest number among these tracking enums.
 */
package app.tracking;

import com.navercorp.nng.android.core.jackpot.TrackingEvent;

public enum SdkInitEvent implements TrackingEvent {
    INIT_TRACKING,
    ;

    public final String group = TrackingGroups.groupName(TrackingGroups.TRACKING);

    @Override
    public final String getGroup() {
        return group;
    }

    @Override
    public final int getPriority() {
        return 4;
    }

    @Override
    public final String getClassifier() {
        return "sdk_init";
    }
}
