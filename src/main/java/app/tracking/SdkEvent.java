/*
 * Lists per-action tracking events. Each pairs a group name resolved from a TrackingGroups code
 * with its own classifier string, and all report priority 2. Events in one group share the group
 * name; for example, WRITE_IMAGE and WRITE_POST both get "sdk_write".
 */
package app.tracking;

import com.navercorp.nng.android.core.jackpot.TrackingEvent;

public enum SdkEvent implements TrackingEvent {

    HOME_BANNER(TrackingGroups.HOME_BANNER, "sdk_home_banner_click"),

    ARTICLE_LIST_DETAIL(TrackingGroups.ARTICLE_LIST, "sdk_article_list_detail"),
    ARTICLE_LIST_WRITE(TrackingGroups.ARTICLE_LIST, "sdk_article_list_write"),
    ARTICLE_LIST_SELECT_BOARD(TrackingGroups.ARTICLE_LIST, "sdk_article_list_select_board"),

    BOARD_LIST_SELECT(TrackingGroups.BOARD_LIST, "sdk_board_list_item"),
    BOARD_LIST_CLOSE(TrackingGroups.BOARD_LIST, "sdk_board_list_close"),

    WRITE_SELECT_BOARD(TrackingGroups.WRITE, "sdk_write_select_board"),
    WRITE_IMAGE(TrackingGroups.WRITE, "sdk_write_image"),
    WRITE_POST(TrackingGroups.WRITE, "sdk_write_post"),

    SCREENSHOT_WRITE(TrackingGroups.SCREENSHOT, "sdk_screenshot_write")

    ;

    // 그룹핑
    public final String group;
    public final String classifier;

    /**
     * The group is resolved once per constant when the enum loads. A code unknown to groupName
     * would throw and fail the enum's initialisation.
     */
    SdkEvent(int groupType, String classifier) {
        this.group = TrackingGroups.groupName(groupType);
        this.classifier = classifier;
    }

    @Override
    public final String getGroup() { return group; }

    @Override
    public final String getClassifier() { return classifier; }

    /**
     * Priority 2 sits between SdkGroupEvent's 1 and SdkInitEvent's 4.
     */
    @Override
    public final int getPriority() { return 2; }
}
