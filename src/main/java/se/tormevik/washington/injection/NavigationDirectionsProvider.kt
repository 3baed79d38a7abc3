/*
 * Declares how callers obtain NavDirections for the purchase flow, account, payment card, dialogs,
 * payment order, receipt and organization payment screens, so they never handle destination ids
 * themselves. Defaults are declared here, and Kotlin does not let overriding implementations
 * restate them.
 */
package se.tormevik.washington.injection

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.navigation.NavDirections
import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel
import se.tormevik.washington.view.model.PayExPaymentOrderModel
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.view.model.RouteShape

interface NavigationDirectionsProvider {

    /**
     * pathsLoader may be null; when given, it is a suspend function taking a coroutine scope and a
     * string and returning a list of coordinate lists.
     */
    fun getPurchaseFlowDirections(
        routeLabel: String,
        originType: Int,
        originAddress: String?,
        eventCode: Int,
        messageId: Int,
        path: RouteShape.RoutePath?,
        description: String,
        pathsLoader: (suspend (CoroutineScope, String) -> List<List<RouteShape.RoutePath.RouteCoordinate>>)?
    ): NavDirections

    fun getAccountDirections(
        serialNumber: String?,
        description: String
    ): NavDirections

    fun getPaymentCardDirections(paymentCard: PaymentCardViewModel): NavDirections

    fun getDefaultActionId(): Int

    /**
     * The positiveText default is evaluated on each call that omits it and reads AppContainer's
     * localized context. layoutId has no default and comes last, so callers that rely on the
     * defaults must pass it by name.
     */
    fun getConfirmDialogDirections(
        title: String?,
        message: String?,
        cancelable: Boolean = true,
        positiveText: String = AppContainer.getLocalizedContext().getString(android.R.string.ok),
        negativeText: String? = null,
        requestCode: Int = 0,
        extras: Bundle? = null,
        @LayoutRes layoutId: Int
    ): NavDirections

    fun getTextDialogDirections(title: String?, message: String): NavDirections

    /**
     * progressBarText and blockProgressMessage have no defaults but follow defaulted parameters,
     * so skipping any default requires named arguments.
     */
    fun getProgressDialogDirections(
        value: Boolean = true, blockingProgress: String? = null,
        progressBarText: String, dialogCancellable: Boolean = true,
        blockProgressMessage: Boolean
    ): NavDirections

    fun getPaymentOrderDirections(
        checkoutOrder: PayExPaymentOrderModel,
        brand: PurchaseType
    ): NavDirections

    fun getPaymentReceiptDirections(
        paymentAgreementData: PayExPaymentOrderModel,
        purchaseMethod: PurchaseType
    ): NavDirections

    fun getOrganizationPaymentDirections(
        paymentAgreementData: OrganizationPaymentAccountViewModel,
        purchaseType: PurchaseType
    ): NavDirections
}
