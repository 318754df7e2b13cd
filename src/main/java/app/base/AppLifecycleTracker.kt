/*
 * Counts started activities to find when the app as a whole goes to the foreground or background.
 * It reports those edges to subclasses only when the activity involved has the class name captured
 * at construction. If the tracker was built with a null activity, the name is null and no edge is
 * ever reported.
 */
package app.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import logging.LogManager

abstract class AppLifecycleTracker(activity: Activity?) : Application.ActivityLifecycleCallbacks {
    private val logger = LogManager.createLogger("AppLifeCycleTracker")
    /**
     * Number of activities between start and stop; it is kept at zero or above.
     */
    private var numStarted = 0
    private var mainActivityName: String? = null

    init {
        mainActivityName = activity?.localClassName
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logger.debug("AppLifeCycleTracker onActivityCreated $numStarted")
    }

    override fun onActivityDestroyed(activity: Activity) {
        logger.debug("AppLifeCycleTracker onActivityDestroyed $numStarted")
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        logger.debug("AppLifeCycleTracker onActivityStarted $numStarted")
        // Only the step from 0 to 1 counts. For example, starting a second activity while one is
        // already started finds 1 and reports nothing.
        if (numStarted == 0) {
            if (mainActivityName == activity.localClassName) {
                onForeground(activity)
            }
        }
        numStarted++
    }

    override fun onActivityStopped(activity: Activity) {
        logger.debug("AppLifeCycleTracker onActivityStopped $numStarted")
        numStarted--
        if (numStarted < 0) {
            numStarted = 0
        }
        if (numStarted == 0) {
            if (mainActivityName == activity.localClassName) {
                onBackground(activity)
            }
        }
    }

    abstract fun onForeground(activity: Activity)

    abstract fun onBackground(activity: Activity)
}
