/*
 * Supplies a DeviationApi client on each call, built by AppContainer from the interface class.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.DeviationApi

internal object NetServiceFactory : () -> DeviationApi {
    override fun invoke(): DeviationApi = AppContainer.createApiService(DeviationApi::class.java)
}
