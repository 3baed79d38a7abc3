/*
 * Gathers static factories for navigation directions behind a private constructor. Most methods
 * forward their arguments unchanged to the matching GlobalNavDirections factory and return its
 * result. toBetaTestPage instead builds a BetaTestPageDirections. That nested type keeps its
 * single BetaTest argument in a map and checks it for null on every write. On getArguments it
 * copies the argument into a new Bundle as a Parcelable or Serializable, next to a fixed action id
 * that also enters equals, hashCode and toString.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class BetaTestNavigation {
    /**
     * Private and never called inside the class, so no instance is created; callers use only the
     * static methods.
     */
    private BetaTestNavigation() {
    }

    /**
     * Each call creates a new BetaTestPageDirections; a null betaTest is rejected by its
     * constructor with IllegalArgumentException.
     */
    @NonNull
    public static BetaTestPageDirections toBetaTestPage(@NonNull BetaTest betaTest) {
        return new BetaTestPageDirections(betaTest);
    }

    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections actionWithArgs(@Nullable String yesButton,
                                                                       @Nullable String noButton,
                                                                       @NonNull String message,
                                                                       int flagId,
                                                                       @Nullable String requestKey,
                                                                       @Nullable Bundle incomingArgs,
                                                                       int actionId) {
        // Delegates unchanged, so nullability follows GlobalNavDirections.
        return GlobalNavDirections.actionToConfirmDialog(yesButton, noButton, message, flagId, requestKey, incomingArgs, actionId);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }


    /**
     * orgId is not checked here, so zero or negative ids reach actionToMainAccount unchanged.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections toRouteDetails(int orgId) {
        return GlobalNavDirections.actionToMainAccount(orgId);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(int orgId,
                                                                               @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(orgId, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(@NonNull OrganizationPaymentAccountViewModel activateById, @NonNull PurchaseType scan_qr_code) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(activateById, scan_qr_code);
    }

    /**
     * Declared as plain NavDirections, so callers get no typed setters, only what the
     * NavDirections interface offers.
     */
    @NonNull
    public static NavDirections toHome() {
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections toBoolPage(boolean shouldUserDefine) {
        return GlobalNavDirections.actionToPaymentOptionNaming(shouldUserDefine);
    }

    /**
     * Both strings may be null and are passed through together with showIcon in the same order.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toFlaggedPage(boolean showIcon, @Nullable String message, @Nullable String requestKey) {
        return GlobalNavDirections.actionToProgressDialog(showIcon, message, requestKey);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegistration(@NonNull String email, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
    }

    /**
     * The int is forwarded without any check, ahead of the RegisterReason, to
     * actionToReceiptRegEmail.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections toRegistrationById(int i, @NonNull RegisterReason scan_qr_code) {
        return GlobalNavDirections.actionToReceiptRegEmail(i, scan_qr_code);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel builder) {
        return GlobalNavDirections.actionToStopDetails(builder);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections toStringPage(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    @NonNull
    public static NavDirections toMapSearchHome() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections toNimHome() {
        return GlobalNavDirections.actionToEditCard();
    }

    /**
     * Directions whose one argument is the BetaTest under the key "betaTestPageData". The same
     * string names both the map entry and the bundle entry, so the two must change together.
     */
    public static class BetaTestPageDirections implements NavDirections {
        /**
         * Raw map from argument name to value. The constructor puts the entry, the setter replaces
         * it and nothing removes it, so it is always present.
         */
        private final HashMap betaTestPageData;

        private BetaTestPageDirections(@NonNull BetaTest betaTestPageData) {
            this.betaTestPageData = new HashMap();
            if (betaTestPageData == null) {
                throw new IllegalArgumentException("Argument \"betaTestPageData\" is marked as non-null but was passed a null value.");
            } else {
                this.betaTestPageData.put("betaTestPageData", betaTestPageData);
            }
        }

        /**
         * Replaces the stored BetaTest and returns this for chaining; null is rejected the same
         * way as in the constructor.
         */
        @NonNull
        public BetaTestPageDirections setBetaTestPageData(@NonNull BetaTest betaTestPageData) {
            if (betaTestPageData == null) {
                throw new IllegalArgumentException("Argument \"betaTestPageData\" is marked as non-null but was passed a null value.");
            } else {
                this.betaTestPageData.put("betaTestPageData", betaTestPageData);
                return this;
            }
        }

        /**
         * Equal only to another instance of exactly this class with the same key presence, a
         * BetaTest equal by its own equals (or both null) and the same action id.
         */
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    BetaTestPageDirections that = (BetaTestPageDirections) object;
                    if (this.betaTestPageData.containsKey("betaTestPageData") != that.betaTestPageData.containsKey("betaTestPageData")) {
                        return false;
                    } else if (this.getBetaTestPageData() != null ? !this.getBetaTestPageData().equals(that.getBetaTestPageData()) : that.getBetaTestPageData() != null) {
                        return false;
                    } else {
                        return this.getActionId() == that.getActionId();
                    }
                } else {
                    return false;
                }
            }
        }

        /**
         * Builds a new Bundle on each call, so changes made to the returned bundle never reach
         * this object.
         */
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.betaTestPageData.containsKey("betaTestPageData")) {
                BetaTest betaTestPageData = (BetaTest) this.betaTestPageData.get("betaTestPageData");
                // The test is on the declared class, not on the value, so the same branch is taken
                // on every call. A null value takes the putParcelable branch, since casting null
                // always succeeds.
                if (Parcelable.class.isAssignableFrom(BetaTest.class) || betaTestPageData == null) {
                    __result.putParcelable("betaTestPageData", Parcelable.class.cast(betaTestPageData));
                } else {
                    // If BetaTest is neither Parcelable nor Serializable, every getArguments call
                    // with a non-null value throws here.
                    if (!Serializable.class.isAssignableFrom(BetaTest.class)) {
                        throw new UnsupportedOperationException(BetaTest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("betaTestPageData", Serializable.class.cast(betaTestPageData));
                }
            }

            return __result;
        }

        /**
         * Combines the BetaTest hash (0 when null) and the action id with a 31 multiplier. It uses
         * the same fields as equals, so equal instances hash alike.
         */
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + (this.getBetaTestPageData() != null ? this.getBetaTestPageData().hashCode() : 0);
            __result = 31 * __result + this.getActionId();
            return __result;
        }

        public String toString() {
            return "ActionBetaTestMainFragmentToBetaTestPageFragment(actionId=" + this.getActionId() + "){betaTestPageData=" + this.getBetaTestPageData() + "}";
        }

        /**
         * Fixed action resource id; it does not depend on the stored argument.
         */
        public int getActionId() {
            return R.id.action_betaTestMainFragment_to_betaTestPageFragment;
        }

        /**
         * Casts the map entry back to BetaTest; it cannot be null because both writers reject
         * null.
         */
        @NonNull
        public BetaTest getBetaTestPageData() {
            return (BetaTest) this.betaTestPageData.get("betaTestPageData");
        }
    }
}
