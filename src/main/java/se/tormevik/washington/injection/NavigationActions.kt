/*
 * Turns view models and plain values into NavDirections for the app's global navigation graph
 * actions. Payment, receipt and card screens get their arguments from the generated Args builders,
 * and withArguments pairs each resulting Bundle with the action id. Dialog, progress, organization
 * payment and stop details directions come straight from generated action functions, with
 * cancelability set afterwards through their setters.
 */
package se.tormevik.washington.injection

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.navigation.NavDirections
import kotlinx.coroutines.CoroutineScope
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.PayExFragmentArgs
import se.tormevik.washington.PaymentCardFragmentArgs
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel
import se.tormevik.washington.view.model.PayExPaymentOrderModel
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.view.model.RouteShape
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel

/**
 * Builds the global navigation directions used by the shared screens.
 */
class NavigationActions : NavigationDirectionsProvider {

    /**
     * A getter that returns this string resource id, which getDefaultActionId passes on unchanged.
     */
    private val emergencyUrlResId get() = R.string.config_emergency_url

    override fun getPaymentOrderDirections(payExPaymentOrderModel: PayExPaymentOrderModel, purchaseType: PurchaseType): NavDirections {
        return GlobalNavDirections.actionToPayment().withArguments(
            PayExFragmentArgs.PayExFragmentArgsBuilder(payExPaymentOrderModel, purchaseType).build().toBundle()
        )
    }

    /**
     * The positive label is the platform OK string resolved in the localized context. 0 fills both
     * the extra action message slot and the custom view slot, and no extra argument Bundle is
     * passed.
     */
    override fun getTextDialogDirections(titleRes: String?, messageDetails: String): NavDirections {
        // The fixed callback id lets the result listener tell this dialog apart, and
        // setCancelable(false) makes the user acknowledge it by pressing OK.
        return GlobalNavDirections.actionToConfirmDialog(
            titleRes,
            messageDetails,
            AppContainer.localizedContext.getString(android.R.string.ok),
            0,
            "log out broadcast dialog id",
            null,
            0
        ).setCancelable(false)
    }

    override fun getPaymentCardDirections(paymentOptionCard: PaymentCardViewModel): NavDirections {
        return GlobalNavDirections.actionToEditCard().withArguments(
            PaymentCardFragmentArgs.PaymentCardArgsBuilder(paymentOptionCard).build().toBundle()
        )
    }

    /**
     * Builds exactly the same action and PayExFragmentArgs as getPaymentOrderDirections, so the
     * receipt opens the same payment destination with the same model and purchase type.
     */
    override fun getPaymentReceiptDirections(payExPaymentOrderModel: PayExPaymentOrderModel, purchaseType: PurchaseType): NavDirections {
        return GlobalNavDirections.actionToPayment().withArguments(
            PayExFragmentArgs.PayExFragmentArgsBuilder(payExPaymentOrderModel, purchaseType).build().toBundle()
        )
    }

    override fun getDefaultActionId(): Int = emergencyUrlResId

    /**
     * Same dialog as getTextDialogDirections, except that the callback id is null and
     * setCancelable is never called, so the dialog keeps whatever cancelability the generated
     * action starts with.
     */
    override fun getAccountDirections(titleRes: String?, messageDetails: String): NavDirections =
        GlobalNavDirections.actionToConfirmDialog(
            titleRes,
            messageDetails,
            AppContainer.localizedContext.getString(android.R.string.ok),
            0,
            null,
            null,
            0
        )

    /**
     * Returns the generated typed directions directly; the account and purchase type travel as
     * that class's own arguments, so no withArguments wrapper is needed.
     */
    override fun getOrganizationPaymentDirections(account: OrganizationPaymentAccountViewModel, purchaseType: PurchaseType): GlobalNavDirections.OrganizationPaymentAccountDirections {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(
            account,
            purchaseType
        )
    }

    /**
     * Forwards every value, but the generated action expects a different order: callbackId and
     * additionalActionMessageResId swap places relative to this signature, and cancelable is
     * applied afterwards through setCancelable.
     */
    override fun getConfirmDialogDirections(headerText: String?, description: String?, cancelable: Boolean, positiveActionString: String, callbackId: String?, additionalActionMessageResId: Int, args: Bundle?, @LayoutRes customViewId: Int): NavDirections =
        GlobalNavDirections.actionToConfirmDialog(
            headerText,
            description,
            positiveActionString,
            additionalActionMessageResId,
            callbackId,
            args,
            customViewId
        ).setCancelable(cancelable)

    /**
     * cancelable goes into the action arguments, while the setCancelable call receives hasRetry,
     * and completeFragmentImmediately sets the fragment result listener flag.
     */
    override fun getProgressDialogDirections(cancelable: Boolean, callbackId: String?, id: String, hasRetry: Boolean, completeFragmentImmediately: Boolean): GlobalNavDirections.ProgressDialogDirections {
        return GlobalNavDirections.actionToProgressDialog(
            cancelable,
            callbackId,
            id
        ).setCancelable(hasRetry)
            .setUseFragmentResultListener(completeFragmentImmediately)
    }

    /**
     * Packs the parameters, in order, into a StopDetailsInitialDataViewModel, leaving its two
     * slots after lineId null; stopDataLoader may itself be null.
     */
    override fun getPurchaseFlowDirections(
        routeLinkId: String,
        audioCode: Int,
        stopTitle: String?,
        transportMode: Int,
        lineNumber: Int,
        journeyMessage: RouteShape.RoutePath?,
        lineId: String,
        stopDataLoader: (suspend (CoroutineScope, String) -> List<List<RouteShape.RoutePath.RouteCoordinate>>)?
    ): GlobalNavDirections.StopDetailsDirections {
        return GlobalNavDirections.actionToStopDetails(
            StopDetailsInitialDataViewModel(
                routeLinkId,
                audioCode,
                stopTitle,
                transportMode,
                lineNumber,
                journeyMessage,
                lineId,
                null,
                null,
                stopDataLoader
            )
        )
    }

    /**
     * ActionOnlyNavDirections hands out a new empty Bundle on every read of arguments, so the
     * arguments travel in directions of their own.
     */
    private fun NavDirections.withArguments(args: Bundle): NavDirections {
        // Copied into a local first because, inside the object expression below, the name actionId
        // would refer to the object's own property instead of this receiver's.
        val id = actionId
        return object : NavDirections {
            override val actionId: Int = id
            /**
             * The Bundle passed in is kept and returned on every read, so later changes to it show
             * up in these directions.
             */
            override val arguments: Bundle = args
        }
    }
}
