/*
 * Two page kinds, banner or page, with no data or behaviour attached.
 */
package app.banner;

public enum PageKind {

    BANNER,

    PAGE
}
