/*
 * Makes several dashboard extensions behave as one by passing each call to every wrapped extension
 * in list order with the same arguments. If the list is empty, every call does nothing and both
 * Boolean queries return false.
 */
package se.tormevik.washington.uiextension

import kotlinx.coroutines.CoroutineScope

class CompositeDashboardUiExtender(private val extenders: List<IDashboardUiExtension>) : IDashboardUiExtension {

    /**
     * Because any stops at the first true, the first extension that consumes the back press wins,
     * and the ones after it are never asked. For example, if the second of three returns true, the
     * third is skipped.
     */
    override fun handleBackPress(): Boolean = extenders.any { it.handleBackPress() }

    override fun openVehicleMap(host: MapScreenHost, coroutineScope: CoroutineScope) {
        extenders.forEach { it.openVehicleMap(host, coroutineScope) }
    }

    override fun bind(dashboardFragmentExtension: MapScreenHost) {
        extenders.forEach { it.bind(dashboardFragmentExtension) }
    }

    override fun unbind(dashboardFragmentExtension: MapScreenHost) {
        extenders.forEach { it.unbind(dashboardFragmentExtension) }
    }

    override fun attach(dashboardFragmentExtension: MapScreenHost, coroutineScope: CoroutineScope) {
        extenders.forEach { it.attach(dashboardFragmentExtension, coroutineScope) }
    }

    override fun detach(dashboardFragmentExtension: MapScreenHost) {
        extenders.forEach { it.detach(dashboardFragmentExtension) }
    }

    override fun resume() {
        extenders.forEach { it.resume() }
    }

    override fun pause() {
        extenders.forEach { it.pause() }
    }

    override fun stop() {
        extenders.forEach { it.stop() }
    }

    override fun clear() {
        extenders.forEach { it.clear() }
    }

    /**
     * This is true as soon as one child reports isAttached.
     */
    override fun isAttached(): Boolean = extenders.any { it.isAttached }

    override fun onDestroy() {
        extenders.forEach { it.onDestroy() }
    }

    override fun attachWithScope(
        dashboardFragmentExtension: MapScreenHost,
        coroutineScope: CoroutineScope
    ) {
        extenders.forEach { it.attachWithScope(dashboardFragmentExtension, coroutineScope) }
    }
}
