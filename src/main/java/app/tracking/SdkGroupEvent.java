/*
 * Defines one tracking event per group, each with a classifier equal to its group name; for
 * example, HOME_BANNER reports "sdk_home_banner" for both. All use priority 1.
 */
package app.tracking;

import com.navercorp.nng.android.core.jackpot.TrackingEvent;

public enum SdkGroupEvent implements TrackingEvent {
    HOME_BANNER(TrackingGroups.HOME_BANNER),
    ARTICLE_LIST(TrackingGroups.ARTICLE_LIST),
    BOARD_LIST(TrackingGroups.BOARD_LIST),
    WRITE(TrackingGroups.WRITE),
    SCREENSHOT(TrackingGroups.SCREENSHOT)
    ;

    public final String group;
    public final String classifier;

    SdkGroupEvent(int groupType) {
        group = TrackingGroups.groupName(groupType);
        // Reusing the group name as the classifier makes one event per group, rather than per
        // action as in SdkEvent.
        classifier = group;
    }

    @Override
    public final String getGroup() { return group; }

    @Override
    public final String getClassifier() { return classifier; }

    @Override
    public final int getPriority() { return 1; }
}
