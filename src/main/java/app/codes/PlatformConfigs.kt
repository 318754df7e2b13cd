/*
 * Keeps client credentials per service code in insertion order, plus a flag that Sdk.initialize
 * sets once it registers them.
 */
package app.codes

class PlatformConfigs {
    var initialized: Boolean = false
    val configs = linkedMapOf<ServiceCode, ClientConfig>()

    val nngConfig: ClientConfig
        get() = if (configs.containsKey(ServiceCode.NNG)) {
            configs[ServiceCode.NNG]!!
        } else {
            ClientConfig("", "", "")
        }

    fun findNngConfig(): ClientConfig {
        return if (configs.containsKey(ServiceCode.NNG)) {
            configs[ServiceCode.NNG]!!
        } else {
            ClientConfig("", "", "")
        }
    }
}
