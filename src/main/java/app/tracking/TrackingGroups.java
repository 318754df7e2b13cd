/*
 * Maps the package-private group codes 1 to 6 to the group name strings used by the tracking
 * enums.
 */
package app.tracking;

public abstract class TrackingGroups {

    static final int TRACKING = 1;
    static final int HOME_BANNER = 2;
    static final int ARTICLE_LIST = 3;
    static final int BOARD_LIST = 4;
    static final int WRITE = 5;
    static final int SCREENSHOT = 6;

    /**
     * Codes are checked in order. Any code outside 1 to 6, such as groupName(7), reaches throw
     * null, which raises a NullPointerException.
     */
    public static String groupName(int groupType) {
        if (groupType == TRACKING) {
            return "sdk_tracking";
        } else if (groupType == HOME_BANNER) {
            return "sdk_home_banner";
        } else if (groupType == ARTICLE_LIST) {
            return "sdk_article_list";
        } else if (groupType == BOARD_LIST) {
            return "sdk_board_list";
        } else if (groupType == WRITE) {
            return "sdk_write";
        } else if (groupType == SCREENSHOT) {
            return "sdk_screenshot";
        } else {
            throw null;
        }
    }
}
