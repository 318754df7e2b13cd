package app.base

/**
 * The page indicator a page reports its position to.
 */
interface ViewPagerCallback
