/*
 * Shared registry over the payment methods supplied by AppContainer, answering which methods and
 * options may be offered. The method list is fetched once and cached. The visible subset, those
 * whose isRefundable is true, is also fixed on first use. Option queries flatten each visible
 * method's steps, then narrow them either to sellable ones (enabled and with a payment-ready type)
 * or to each method's current step as pending. The has* checks rebuild these lists on every call,
 * so they follow current option state but not changes to which methods exist or are visible.
 */
package se.tormevik.washington.configuration

import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.washington.injection.AppContainer

@StabilityInferred(parameters = 0)
object PaymentTypes {
    @JvmStatic
    fun findByName(name: String): PaymentMethod? {
        // Searches all loaded methods, not only visible ones, and returns the first name match or
        // null, the same result as getPaymentType.
        for (config in loadConfigurations()) {
            if (config.getName() == name) {
                return config
            }
        }
        return null
    }

    /**
     * Read from AppContainer on first access; the same reference is returned afterwards.
     */
    private val configurationsLazy by lazy {
        AppContainer.paymentMethods
    }

    @JvmStatic
    fun getAllItems(): List<PaymentOption> {
        val result = ArrayList<PaymentOption>()
        for (element in getVisibleList()) {
            result.addAll(element.getSteps())
        }
        return result
    }

    @JvmStatic
    fun getEnabledConfigurations(): List<PaymentMethod> {
        val result = ArrayList<PaymentMethod>()
        for (element in getVisibleList()) {
            if (element.hasSelectedStep()) {
                result.add(element)
            }
        }
        return result
    }

    private fun getVisibleList(): List<PaymentMethod> {
        return getVisibleConfigurations()
    }

    // returns result of configurationsLazy
    private fun loadConfigurations(): List<PaymentMethod> {
        var result = configurationsLazy
        return result
    }

    @JvmStatic
    fun getPendingItems(): List<PaymentOption> {
        val result = ArrayList<PaymentOption>()
        for (element in getVisibleList()) {
            // Gives at most one pending option per method; methods without a current step add
            // nothing.
            val step = element.getCurrentStep()
            if (step != null) {
                result.add(step)
            }
        }
        return result
    }

    private val visibleConfigurationsLazy by lazy {
        // filter copies the matches, so a method that becomes refundable later is not added.
        loadConfigurations().filter{it.isRefundable()}
    }

    // returns result of visibleConfigurationsLazy
    @JvmStatic
    fun getVisibleConfigurations(): List<PaymentMethod> {
        var result = visibleConfigurationsLazy
        return result
    }

    @JvmStatic
    fun hasAnySellableItems(): Boolean {
        // Example: zero sellable options but one pending step still gives true.
        val result = getSellableItems().isNotEmpty() || getPendingItems().isNotEmpty()
        return result
    }

    @JvmStatic
    fun hasMultipleOrPending(): Boolean {
        val result = hasMultipleSellableItems() || getPendingItems().isNotEmpty()
        return result
    }

    @JvmStatic
    fun hasMultipleSellableItems(): Boolean {
        val result = getSellableItems().size > 1
        return result
    }

    @JvmStatic
    fun hasSingleSellableItem(): Boolean {
        val result = getSellableItems().size == 1
        return result
    }

    fun refresh() {
        // Runs over every loaded method, including ones filtered out of the visible list.
        for (config in loadConfigurations()) {
            config.performPurchase()
        }
    }

    @JvmStatic
    fun refreshAll() {
        for (config in loadConfigurations()) {
            config.onReset()
        }
    }

    /**
     * The loaded payment method with the given name, as stored by [PaymentMethod.getName].
     */
    @JvmStatic
    fun getPaymentType(name: String): PaymentMethod? {
        return loadConfigurations().firstOrNull { it.getName() == name }
    }

    @JvmStatic
    fun getSellableItems(): List<PaymentOption> {
        val result = ArrayList<PaymentOption>()
        for (element in getAllItems()) {
            if (element.enabled && element.type.isPaymentReady()) {
                result.add(element)
            }
        }
        return result
    }
}
