/*
 * Two layout choices, square or list, with no data or behaviour attached.
 */
package app.banner;

public enum ListLayout {

    SQUARE,

    LIST
}
