package se.tormevik.washington.configuration

/**
 * Loads the configured payment types once every provider of the app container is assigned, so
 * each one reads its stored state.
 */
object ConfigurationLoader {

    @JvmStatic
    fun load() {
        PaymentTypes.refresh()
    }
}
