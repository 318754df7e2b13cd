/*
 * Event kinds that posting broadcasts carry in their broadType extra.
 */
package app.posting;

public enum BroadcastType {
    GOING,
    CANCEL,
    SUCCESS, // 포스팅 성공
    ERROR,
    PROGRESS,
    EACH_DOWNLOAD_COMEPLETE
}
