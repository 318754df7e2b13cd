package logging

object LogManager {

    fun createLogger(tag: String): TagLogger {
        return TagLogger(tag)
    }

    /**
     * Turns debug output on; called once by NNGLink.initModule.
     */
    fun initialize() {
        TagLogger.enabled.set(true)
    }

    /**
     * The flag is shared by every TagLogger and gates only debug output.
     */
    fun disableLogging() {
        TagLogger.enabled.set(false)
    }

}
