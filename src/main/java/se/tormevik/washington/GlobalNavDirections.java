/*
 * Builds navigation requests for actions that any screen can trigger, each pairing a navigation
 * action id with the arguments its target screen expects. Callers start from one of the static
 * actionTo factory methods at the bottom, may chain setters on the returned object, and then hand
 * it to the Navigation library, which reads getActionId and getArguments. Each nested class with
 * arguments keeps them in a private map keyed by argument name. Its constructor fills the required
 * keys, its setters add or replace keys, and getArguments copies the map into a Bundle, adding
 * defaults where the class defines them. Actions without arguments are returned as
 * ActionOnlyNavDirections.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Holds only nested types and static factories; the private constructor further down blocks
 * instances, so the factory methods are the only way to get a directions object.
 */
public class GlobalNavDirections {

    /**
     * Carries the arguments of the global action that opens the confirm dialog. Seven keys are
     * always present after construction, and setCancelable adds an eighth. The required positive
     * text is checked for null both here and in its setter.
     */
    public static class ConfirmDialogDirections implements NavDirections {
        /**
         * Raw map from argument name to boxed value. The getters cast each entry back to its type,
         * so anything stored under a key must match the type its getter casts to, or a
         * ClassCastException follows on read.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Only actionToConfirmDialog calls this constructor. It stores every parameter, null ones
         * included, so each of these seven keys exists in the map from the start. The int getters
         * depend on that presence, because they unbox without first checking the key.
         */
        @SuppressWarnings("unchecked")
        private ConfirmDialogDirections(@Nullable String headerText, @Nullable String description, @NonNull String positiveActionText, int negativeActionText, @Nullable String requestKey, @Nullable Bundle extraBundle, int customViewRes) {
            this.arguments.put("headerText", headerText);
            this.arguments.put("description", description);
            // headerText and description are already in the map when this check throws, but the
            // exception stops the constructor, so no half-filled instance reaches a caller.
            if (positiveActionText == null) {
                throw new IllegalArgumentException("Argument \"positiveActionText\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("positiveActionText", positiveActionText);
                // Ints and booleans are boxed on storage; the getters unbox them again with
                // intValue or booleanValue.
                this.arguments.put("negativeActionText", Integer.valueOf(negativeActionText));
                this.arguments.put("requestKey", requestKey);
                this.arguments.put("extraBundle", extraBundle);
                this.arguments.put("customViewRes", Integer.valueOf(customViewRes));
            }
        }

        /**
         * Replaces the stored header, null included. A null value still leaves the key present, so
         * getArguments writes the key with a null string rather than leaving it out.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ConfirmDialogDirections setHeaderText(@Nullable String headerText) {
            this.arguments.put("headerText", headerText);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ConfirmDialogDirections setDescription(@Nullable String description) {
            this.arguments.put("description", description);
            return this;
        }

        /**
         * Keeps the same non-null rule as the constructor, so positiveActionText cannot become
         * null through either path. A rejected call leaves the previous value in place.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ConfirmDialogDirections setPositiveActionText(@NonNull String positiveActionText) {
            if (positiveActionText == null) {
                throw new IllegalArgumentException("Argument \"positiveActionText\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("positiveActionText", positiveActionText);
                return this;
            }
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ConfirmDialogDirections setNegativeActionText(int negativeActionText) {
            this.arguments.put("negativeActionText", Integer.valueOf(negativeActionText));
            return this;
        }

        /**
         * A null request key is stored as a present key with a null value, the same as a null
         * passed to the constructor.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ConfirmDialogDirections setRequestKey(@Nullable String requestKey) {
            this.arguments.put("requestKey", requestKey);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ConfirmDialogDirections setExtraBundle(@Nullable Bundle extraBundle) {
            this.arguments.put("extraBundle", extraBundle);
            return this;
        }

        /**
         * Only this setter creates the isCancelable key; until it is called, isCancelable() and
         * getArguments both report true. Calling it with true still changes equals, which first
         * compares whether the key is present.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ConfirmDialogDirections setCancelable(boolean isCancelable) {
            this.arguments.put("isCancelable", Boolean.valueOf(isCancelable));
            return this;
        }

        /**
         * Overwrites the int given to the constructor; the key cannot be removed, only replaced.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ConfirmDialogDirections setCustomViewRes(int customViewRes) {
            this.arguments.put("customViewRes", Integer.valueOf(customViewRes));
            return this;
        }

        @Nullable
        public String getHeaderText() {
            return (String)this.arguments.get("headerText");
        }

        @Nullable
        public String getDescription() {
            return (String)this.arguments.get("description");
        }

        /**
         * Never returns null, because both the constructor and the setter reject null before
         * storing.
         */
        @NonNull
        public String getPositiveActionText() {
            return (String)this.arguments.get("positiveActionText");
        }

        /**
         * Unboxes without a presence check; this is safe because the constructor always stores
         * negativeActionText and no code removes it.
         */
        public int getNegativeActionText() {
            return ((Integer)this.arguments.get("negativeActionText")).intValue();
        }

        @Nullable
        public String getRequestKey() {
            return (String)this.arguments.get("requestKey");
        }

        @Nullable
        public Bundle getExtraBundle() {
            return (Bundle)this.arguments.get("extraBundle");
        }

        /**
         * Returns the stored value, or the same default of true that getArguments uses when
         * setCancelable has not been called.
         */
        public boolean isCancelable() {
            return !this.arguments.containsKey("isCancelable") || ((Boolean)this.arguments.get("isCancelable")).booleanValue();
        }

        /**
         * Relies on the same guarantee as getNegativeActionText: the constructor always puts
         * customViewRes, so the cast and intValue never meet a missing entry.
         */
        public int getCustomViewRes() {
            return ((Integer)this.arguments.get("customViewRes")).intValue();
        }

        /**
         * Creates a new Bundle on each call and copies each key that is in the map. Adding or
         * removing keys in the returned Bundle therefore does not affect this object or later
         * calls. Every key except isCancelable is stored by the constructor, so each of those
         * if-checks holds for any instance built by the factory.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // A key stored with a null value passes containsKey, so a null header is written as a
            // null string under headerText rather than left out.
            if (this.arguments.containsKey("headerText")) {
                __result.putString("headerText", (String)this.arguments.get("headerText"));
            }

            if (this.arguments.containsKey("description")) {
                __result.putString("description", (String)this.arguments.get("description"));
            }

            if (this.arguments.containsKey("positiveActionText")) {
                __result.putString("positiveActionText", (String)this.arguments.get("positiveActionText"));
            }

            if (this.arguments.containsKey("negativeActionText")) {
                __result.putInt("negativeActionText", ((Integer)this.arguments.get("negativeActionText")).intValue());
            }

            if (this.arguments.containsKey("requestKey")) {
                __result.putString("requestKey", (String)this.arguments.get("requestKey"));
            }

            // The same Parcelable-or-Serializable choice used for custom types elsewhere in this
            // class is applied to the Bundle argument.
            if (this.arguments.containsKey("extraBundle")) {
                Bundle extraBundle = (Bundle)this.arguments.get("extraBundle");
                // Bundle implements Parcelable, so this condition holds for any value and
                // extraBundle always goes in through putParcelable. A null extraBundle is written
                // as a null Parcelable entry.
                if (Parcelable.class.isAssignableFrom(Bundle.class) || extraBundle == null) {
                    __result.putParcelable("extraBundle", Parcelable.class.cast(extraBundle));
                } else {
                    // For Bundle this branch cannot run, because the Parcelable test above already
                    // passes; it only guards types that are neither Parcelable nor Serializable.
                    if (!Serializable.class.isAssignableFrom(Bundle.class)) {
                        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("extraBundle", Serializable.class.cast(extraBundle));
                }
            }

            // The only optional key in this class. When setCancelable was never called, true is
            // written, which matches what isCancelable() returns. The receiving screen therefore
            // always finds isCancelable in the Bundle.
            if (this.arguments.containsKey("isCancelable")) {
                __result.putBoolean("isCancelable", ((Boolean)this.arguments.get("isCancelable")).booleanValue());
            } else {
                __result.putBoolean("isCancelable", true);
            }

            if (this.arguments.containsKey("customViewRes")) {
                __result.putInt("customViewRes", ((Integer)this.arguments.get("customViewRes")).intValue());
            }

            return __result;
        }

        /**
         * The Navigation library looks this resource id up in the navigation graph to find the
         * destination that getArguments is delivered to.
         */
        public int getActionId() {
            return R.id.action_global_confirmDialogFragment;
        }

        /**
         * Two instances are equal only if they are the same class and, for each argument in turn,
         * they agree on whether the key is present and then on its value. A null value equals only
         * another null. The first mismatch returns false at once.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ConfirmDialogDirections that = (ConfirmDialogDirections)object;
                // Presence is compared before the value, so a key stored with null and a key never
                // stored count as different even though both getters return null. For the keys set
                // by the constructor, presence always matches.
                if (this.arguments.containsKey("headerText") != that.arguments.containsKey("headerText")) {
                    return false;
                } else if (this.getHeaderText() != null) {
                    if (!this.getHeaderText().equals(that.getHeaderText())) {
                        return false;
                    }
                } else if (that.getHeaderText() != null) {
                    return false;
                }

                if (this.arguments.containsKey("description") != that.arguments.containsKey("description")) {
                    return false;
                } else if (this.getDescription() != null) {
                    if (!this.getDescription().equals(that.getDescription())) {
                        return false;
                    }
                } else if (that.getDescription() != null) {
                    return false;
                }

                if (this.arguments.containsKey("positiveActionText") != that.arguments.containsKey("positiveActionText")) {
                    return false;
                } else if (this.getPositiveActionText() != null) {
                    if (!this.getPositiveActionText().equals(that.getPositiveActionText())) {
                        return false;
                    }
                } else if (that.getPositiveActionText() != null) {
                    return false;
                }

                // Int arguments are compared with != after unboxing; the presence check before it
                // means both sides hold the key whenever that comparison runs.
                if (this.arguments.containsKey("negativeActionText") != that.arguments.containsKey("negativeActionText")) {
                    return false;
                } else if (this.getNegativeActionText() != that.getNegativeActionText()) {
                    return false;
                } else if (this.arguments.containsKey("requestKey") != that.arguments.containsKey("requestKey")) {
                    return false;
                } else if (this.getRequestKey() != null) {
                    if (!this.getRequestKey().equals(that.getRequestKey())) {
                        return false;
                    }
                } else if (that.getRequestKey() != null) {
                    return false;
                }

                if (this.arguments.containsKey("extraBundle") != that.arguments.containsKey("extraBundle")) {
                    return false;
                } else if (this.getExtraBundle() != null) {
                    // The extra Bundles are compared with Bundle.equals, the inherited Object
                    // identity test, so two separate Bundles with the same contents are not equal
                    // here.
                    if (!this.getExtraBundle().equals(that.getExtraBundle())) {
                        return false;
                    }
                } else if (that.getExtraBundle() != null) {
                    return false;
                }

                // An instance where setCancelable(true) was called is not equal to one where it
                // was never called, even though both report isCancelable() as true and both
                // produce the same Bundle.
                if (this.arguments.containsKey("isCancelable") != that.arguments.containsKey("isCancelable")) {
                    return false;
                } else if (this.isCancelable() != that.isCancelable()) {
                    return false;
                } else if (this.arguments.containsKey("customViewRes") != that.arguments.containsKey("customViewRes")) {
                    return false;
                } else if (this.getCustomViewRes() != that.getCustomViewRes()) {
                    return false;
                } else {
                    // getActionId returns the same constant for every instance of this class, so
                    // once all arguments match this last test is always true.
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * Combines the arguments in a fixed order with the multiply-by-31 scheme, starting from 1.
         * A null object contributes 0, a boolean contributes 1 or 0, and ints are added directly.
         * For example, a null header gives 31*1+0 = 31 after the first step, and each later step
         * multiplies the running value by 31 before adding. Overflow wraps silently in int
         * arithmetic.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getHeaderText() != null ? this.getHeaderText().hashCode() : 0);
            result = 31 * result + (this.getDescription() != null ? this.getDescription().hashCode() : 0);
            result = 31 * result + (this.getPositiveActionText() != null ? this.getPositiveActionText().hashCode() : 0);
            result = 31 * result + this.getNegativeActionText();
            result = 31 * result + (this.getRequestKey() != null ? this.getRequestKey().hashCode() : 0);
            result = 31 * result + (this.getExtraBundle() != null ? this.getExtraBundle().hashCode() : 0);
            // Uses the resolved flag, so an unset isCancelable hashes the same as an explicit true
            // (1), while equals still treats those two cases as unequal.
            result = 31 * result + (this.isCancelable() ? 1 : 0);
            result = 31 * result + this.getCustomViewRes();
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * Shows the effective values, with the default applied for isCancelable, rather than what
         * is in the map, so an unset flag prints as true.
         */
        public String toString() {
            return "ActionGlobalConfirmDialogFragment(actionId=" + this.getActionId() + "){headerText=" + this.getHeaderText() + ", description=" + this.getDescription() + ", positiveActionText=" + this.getPositiveActionText() + ", negativeActionText=" + this.getNegativeActionText() + ", requestKey=" + this.getRequestKey() + ", extraBundle=" + this.getExtraBundle() + ", isCancelable=" + this.isCancelable() + ", customViewRes=" + this.getCustomViewRes() + "}";
        }
    }

    /**
     * Carries the arguments of the global action that opens the progress dialog. showRetry, the
     * view model name and callbackId are always stored by the constructor. isCancelable (default
     * true) and useFragmentResultListener (default false) exist only after their setters are
     * called.
     */
    public static class ProgressDialogDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * No null checks here: both strings accept null and are stored anyway, so all three keys
         * exist from the start.
         */
        private ProgressDialogDirections(boolean showRetry, @Nullable String progressDialogueLifecycleViewModelName, @Nullable String callbackId) {
            // The boolean is autoboxed to Boolean, which is what isShowRetry later casts back.
            this.arguments.put("showRetry", showRetry);
            this.arguments.put("progressDialogueLifecycleViewModelName", progressDialogueLifecycleViewModelName);
            this.arguments.put("callbackId", callbackId);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ProgressDialogDirections setShowRetry(boolean showRetry) {
            this.arguments.put("showRetry", showRetry);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ProgressDialogDirections setProgressDialogueLifecycleViewModelName(@Nullable String progressDialogueLifecycleViewModelName) {
            this.arguments.put("progressDialogueLifecycleViewModelName", progressDialogueLifecycleViewModelName);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ProgressDialogDirections setCallbackId(@Nullable String callbackId) {
            this.arguments.put("callbackId", callbackId);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ProgressDialogDirections setCancelable(boolean isCancelable) {
            this.arguments.put("isCancelable", Boolean.valueOf(isCancelable));
            return this;
        }

        /**
         * Creates the useFragmentResultListener key; while it is missing, the getter and
         * getArguments both treat the flag as false.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ProgressDialogDirections setUseFragmentResultListener(boolean useFragmentResultListener) {
            this.arguments.put("useFragmentResultListener", useFragmentResultListener);
            return this;
        }

        /**
         * Unboxes without a presence check; the constructor always stores showRetry, so the entry
         * is always there.
         */
        public boolean isShowRetry() {
            return ((Boolean)this.arguments.get("showRetry")).booleanValue();
        }

        @Nullable
        public String getProgressDialogueLifecycleViewModelName() {
            return (String)this.arguments.get("progressDialogueLifecycleViewModelName");
        }

        @Nullable
        public String getCallbackId() {
            return (String)this.arguments.get("callbackId");
        }

        /**
         * A missing key counts as true, matching the default getArguments writes. Example: with
         * setCancelable never called, containsKey is false, so !false short-circuits to true.
         */
        public boolean isCancelable() {
            return !this.arguments.containsKey("isCancelable") || ((Boolean)this.arguments.get("isCancelable")).booleanValue();
        }

        /**
         * The opposite default to isCancelable: a missing key yields false, because the && stops
         * at the failed containsKey before any unboxing.
         */
        public boolean isUseFragmentResultListener() {
            return this.arguments.containsKey("useFragmentResultListener") && ((Boolean)this.arguments.get("useFragmentResultListener")).booleanValue();
        }

        /**
         * Copies the map into a new Bundle. Both optional flags are always written, taking their
         * defaults when unset, so the receiver can read isCancelable and useFragmentResultListener
         * without checking whether they exist.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("showRetry")) {
                __result.putBoolean("showRetry", ((Boolean)this.arguments.get("showRetry")).booleanValue());
            }

            if (this.arguments.containsKey("progressDialogueLifecycleViewModelName")) {
                __result.putString("progressDialogueLifecycleViewModelName", (String)this.arguments.get("progressDialogueLifecycleViewModelName"));
            }

            if (this.arguments.containsKey("callbackId")) {
                __result.putString("callbackId", (String)this.arguments.get("callbackId"));
            }

            // The default of true written here must stay in step with isCancelable(), or the value
            // a caller sees and the value the dialog receives would differ.
            if (this.arguments.containsKey("isCancelable")) {
                __result.putBoolean("isCancelable", ((Boolean)this.arguments.get("isCancelable")).booleanValue());
            } else {
                __result.putBoolean("isCancelable", true);
            }

            // Writes false when unset, the same default isUseFragmentResultListener() returns.
            if (this.arguments.containsKey("useFragmentResultListener")) {
                __result.putBoolean("useFragmentResultListener", ((Boolean)this.arguments.get("useFragmentResultListener")).booleanValue());
            } else {
                __result.putBoolean("useFragmentResultListener", false);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_progressDialogFragment;
        }

        /**
         * Compares presence and then value for each argument in declaration order, so an explicit
         * false for useFragmentResultListener is not equal to leaving it unset, though both
         * resolve to false.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ProgressDialogDirections that = (ProgressDialogDirections)object;
                if (this.arguments.containsKey("showRetry") != that.arguments.containsKey("showRetry")) {
                    return false;
                } else if (this.isShowRetry() != that.isShowRetry()) {
                    return false;
                } else if (this.arguments.containsKey("progressDialogueLifecycleViewModelName") != that.arguments.containsKey("progressDialogueLifecycleViewModelName")) {
                    return false;
                } else if (this.getProgressDialogueLifecycleViewModelName() != null) {
                    if (!this.getProgressDialogueLifecycleViewModelName().equals(that.getProgressDialogueLifecycleViewModelName())) {
                        return false;
                    }
                } else if (that.getProgressDialogueLifecycleViewModelName() != null) {
                    return false;
                }

                if (this.arguments.containsKey("callbackId") != that.arguments.containsKey("callbackId")) {
                    return false;
                } else if (this.getCallbackId() != null) {
                    if (!this.getCallbackId().equals(that.getCallbackId())) {
                        return false;
                    }
                } else if (that.getCallbackId() != null) {
                    return false;
                }

                if (this.arguments.containsKey("isCancelable") != that.arguments.containsKey("isCancelable")) {
                    return false;
                } else if (this.isCancelable() != that.isCancelable()) {
                    return false;
                } else if (this.arguments.containsKey("useFragmentResultListener") != that.arguments.containsKey("useFragmentResultListener")) {
                    return false;
                } else if (this.isUseFragmentResultListener() != that.isUseFragmentResultListener()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * Booleans contribute 1 or 0 and strings their hashCode, or 0 when null. Example with
         * showRetry=true and both strings null: 31*1+1 = 32, then 32*31+0 = 992, then 992*31+0 =
         * 30752, before the two flags and the action id are folded in the same way.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.isShowRetry() ? 1 : 0);
            result = 31 * result + (this.getProgressDialogueLifecycleViewModelName() != null ? this.getProgressDialogueLifecycleViewModelName().hashCode() : 0);
            result = 31 * result + (this.getCallbackId() != null ? this.getCallbackId().hashCode() : 0);
            result = 31 * result + (this.isCancelable() ? 1 : 0);
            result = 31 * result + (this.isUseFragmentResultListener() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalProgressDialogFragment(actionId=" + this.getActionId() + "){showRetry=" + this.isShowRetry() + ", progressDialogueLifecycleViewModelName=" + this.getProgressDialogueLifecycleViewModelName() + ", callbackId=" + this.getCallbackId() + ", isCancelable=" + this.isCancelable() + ", useFragmentResultListener=" + this.isUseFragmentResultListener() + "}";
        }
    }

    /**
     * Carries the single required Deviation argument of the global action toward the deviation
     * history screen. The value is checked for null on every path that stores it.
     */
    public static class DeviationHistoryDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Rejects null before storing, so the deviation key always exists and always holds a
         * non-null value.
         */
        @SuppressWarnings("unchecked")
        private DeviationHistoryDirections(@NonNull Deviation deviation) {
            if (deviation == null) {
                throw new IllegalArgumentException("Argument \"deviation\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("deviation", deviation);
            }
        }

        /**
         * Replaces the deviation with the same null rule as the constructor; on a rejected call
         * the old value stays.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public DeviationHistoryDirections setDeviation(@NonNull Deviation deviation) {
            if (deviation == null) {
                throw new IllegalArgumentException("Argument \"deviation\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("deviation", deviation);
                return this;
            }
        }

        @NonNull
        public Deviation getDeviation() {
            return (Deviation)this.arguments.get("deviation");
        }

        /**
         * Chooses putParcelable when Deviation implements Parcelable and putSerializable when it
         * implements only Serializable. The choice depends on the type, so it is the same for
         * every call. A type that is neither makes this method throw UnsupportedOperationException
         * on each call rather than at construction.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("deviation")) {
                Deviation deviation = (Deviation)this.arguments.get("deviation");
                // The null test would let a null go through as a Parcelable, but the constructor
                // and setter both reject null, so here the type test alone decides.
                if (Parcelable.class.isAssignableFrom(Deviation.class) || deviation == null) {
                    __result.putParcelable("deviation", Parcelable.class.cast(deviation));
                } else {
                    if (!Serializable.class.isAssignableFrom(Deviation.class)) {
                        throw new UnsupportedOperationException(Deviation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("deviation", Serializable.class.cast(deviation));
                }
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_deviationHistoryFragment;
        }

        /**
         * With deviation always present and non-null, equality comes down to Deviation.equals on
         * the two stored values; how that compares depends on the Deviation class.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                DeviationHistoryDirections that = (DeviationHistoryDirections)object;
                if (this.arguments.containsKey("deviation") != that.arguments.containsKey("deviation")) {
                    return false;
                } else if (this.getDeviation() != null) {
                    if (!this.getDeviation().equals(that.getDeviation())) {
                        return false;
                    }
                } else if (that.getDeviation() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Two steps: 31*1 plus the deviation's hash, then that times 31 plus the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getDeviation() != null ? this.getDeviation().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalDeviationHistoryFragment(actionId=" + this.getActionId() + "){deviation=" + this.getDeviation() + "}";
        }
    }

    /**
     * Carries the initial stop data, required and non-null, for the global action toward the stop
     * details screen.
     */
    public static class StopDetailsDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The null check runs before the put, so stopData is present and non-null for every
         * instance.
         */
        @SuppressWarnings("unchecked")
        private StopDetailsDirections(@NonNull StopDetailsInitialDataViewModel stopData) {
            if (stopData == null) {
                throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("stopData", stopData);
            }
        }

        /**
         * Same null rule as the constructor; the chained return lets callers keep setting values
         * on the same object.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public StopDetailsDirections setStopData(@NonNull StopDetailsInitialDataViewModel stopData) {
            if (stopData == null) {
                throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("stopData", stopData);
                return this;
            }
        }

        @NonNull
        public StopDetailsInitialDataViewModel getStopData() {
            return (StopDetailsInitialDataViewModel)this.arguments.get("stopData");
        }

        /**
         * Uses the same type test as the other custom-typed arguments: Parcelable first, then
         * Serializable, otherwise UnsupportedOperationException when the Bundle is built.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("stopData")) {
                StopDetailsInitialDataViewModel stopData = (StopDetailsInitialDataViewModel)this.arguments.get("stopData");
                // Since null can never be stored, the type test alone decides between the two put
                // methods.
                if (Parcelable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class) || stopData == null) {
                    __result.putParcelable("stopData", Parcelable.class.cast(stopData));
                } else {
                    if (!Serializable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class)) {
                        throw new UnsupportedOperationException(StopDetailsInitialDataViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("stopData", Serializable.class.cast(stopData));
                }
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_stopDetailsFragment;
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                StopDetailsDirections that = (StopDetailsDirections)object;
                if (this.arguments.containsKey("stopData") != that.arguments.containsKey("stopData")) {
                    return false;
                } else if (this.getStopData() != null) {
                    if (!this.getStopData().equals(that.getStopData())) {
                        return false;
                    }
                } else if (that.getStopData() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Example with a stop data hash of 10: 31*1+10 = 41, then 41*31 = 1271 plus the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getStopData() != null ? this.getStopData().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalStopDetailsFragment(actionId=" + this.getActionId() + "){stopData=" + this.getStopData() + "}";
        }
    }

    /**
     * Carries two required arguments, an account model and a purchase type, for the global action
     * toward the organization payment account form. Both are checked for null on construction and
     * in their setters.
     */
    public static class OrganizationPaymentAccountDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Checks and stores accountModel before purchaseType. A null purchaseType still throws
         * after accountModel is stored, and the exception discards the object.
         */
        @SuppressWarnings("unchecked")
        private OrganizationPaymentAccountDirections(@NonNull OrganizationPaymentAccountViewModel accountModel, @NonNull PurchaseType purchaseType) {
            if (accountModel == null) {
                throw new IllegalArgumentException("Argument \"accountModel\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("accountModel", accountModel);
                if (purchaseType == null) {
                    throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("purchaseType", purchaseType);
                }
            }
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public OrganizationPaymentAccountDirections setAccountModel(@NonNull OrganizationPaymentAccountViewModel accountModel) {
            if (accountModel == null) {
                throw new IllegalArgumentException("Argument \"accountModel\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("accountModel", accountModel);
                return this;
            }
        }

        /**
         * Like setAccountModel, this throws on null and leaves the earlier purchase type in place.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public OrganizationPaymentAccountDirections setPurchaseType(@NonNull PurchaseType purchaseType) {
            if (purchaseType == null) {
                throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("purchaseType", purchaseType);
                return this;
            }
        }

        @NonNull
        public OrganizationPaymentAccountViewModel getAccountModel() {
            return (OrganizationPaymentAccountViewModel)this.arguments.get("accountModel");
        }

        @NonNull
        public PurchaseType getPurchaseType() {
            return (PurchaseType)this.arguments.get("purchaseType");
        }

        /**
         * Builds a new Bundle holding both arguments. Each goes through its own
         * Parcelable-or-Serializable test, so either type on its own can cause the
         * UnsupportedOperationException.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("accountModel")) {
                OrganizationPaymentAccountViewModel accountModel = (OrganizationPaymentAccountViewModel)this.arguments.get("accountModel");
                if (Parcelable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class) || accountModel == null) {
                    __result.putParcelable("accountModel", Parcelable.class.cast(accountModel));
                } else {
                    if (!Serializable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class)) {
                        throw new UnsupportedOperationException(OrganizationPaymentAccountViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("accountModel", Serializable.class.cast(accountModel));
                }
            }

            // If PurchaseType is an enum, it is Serializable by the Java language rules, so an
            // enum that does not implement Parcelable takes the putSerializable branch.
            if (this.arguments.containsKey("purchaseType")) {
                PurchaseType purchaseType = (PurchaseType)this.arguments.get("purchaseType");
                if (Parcelable.class.isAssignableFrom(PurchaseType.class) || purchaseType == null) {
                    __result.putParcelable("purchaseType", Parcelable.class.cast(purchaseType));
                } else {
                    if (!Serializable.class.isAssignableFrom(PurchaseType.class)) {
                        throw new UnsupportedOperationException(PurchaseType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("purchaseType", Serializable.class.cast(purchaseType));
                }
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_organizationPaymentAccountFormFragment;
        }

        /**
         * Compares accountModel and then purchaseType, each with its own equals; both are always
         * present and non-null, so the presence and null branches never decide the result.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                OrganizationPaymentAccountDirections that = (OrganizationPaymentAccountDirections)object;
                if (this.arguments.containsKey("accountModel") != that.arguments.containsKey("accountModel")) {
                    return false;
                } else if (this.getAccountModel() != null) {
                    if (!this.getAccountModel().equals(that.getAccountModel())) {
                        return false;
                    }
                } else if (that.getAccountModel() != null) {
                    return false;
                }

                if (this.arguments.containsKey("purchaseType") != that.arguments.containsKey("purchaseType")) {
                    return false;
                } else if (this.getPurchaseType() != null) {
                    if (!this.getPurchaseType().equals(that.getPurchaseType())) {
                        return false;
                    }
                } else if (that.getPurchaseType() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Example with hashes 4 and 7: 31*1+4 = 35, then 35*31+7 = 1092, then 1092*31 = 33852 plus
         * the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getAccountModel() != null ? this.getAccountModel().hashCode() : 0);
            result = 31 * result + (this.getPurchaseType() != null ? this.getPurchaseType().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalOrganizationPaymentAccountFormFragment(actionId=" + this.getActionId() + "){accountModel=" + this.getAccountModel() + ", purchaseType=" + this.getPurchaseType() + "}";
        }
    }
    /**
     * Carries one int, parent, for the global action toward the main account screen. It has no
     * optional arguments and no defaults.
     */
    public static class MainAccountDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * parent is always stored, so getParent can unbox without first checking the key.
         */
        private MainAccountDirections(int parent) {
            this.arguments.put("parent", parent);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public MainAccountDirections setParent(int parent) {
            this.arguments.put("parent", parent);
            return this;
        }

        /**
         * Never meets a missing entry, since no code removes parent once the constructor has
         * stored it.
         */
        public int getParent() {
            return ((Integer)this.arguments.get("parent")).intValue();
        }

        /**
         * Writes parent as an int. The key always exists, so the Bundle always has exactly this
         * one entry.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("parent")) {
                __result.putInt("parent", ((Integer)this.arguments.get("parent")).intValue());
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_mainAccountFragment;
        }

        /**
         * Because parent is always present, equality comes down to comparing the two ints.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                MainAccountDirections that = (MainAccountDirections)object;
                if (this.arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
                    return false;
                } else if (this.getParent() != that.getParent()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * Example with parent = 5: 31*1+5 = 36, then 36*31 = 1116 plus the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + this.getParent();
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalMainAccountFragment(actionId=" + this.getActionId() + "){parent=" + this.getParent() + "}";
        }
    }
    /**
     * Carries one required flag, isPurchase, for the global action toward the payment option
     * naming dialog.
     */
    public static class PaymentOptionNamingDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The flag is autoboxed and always stored, so isPurchase() can unbox it without a presence
         * check.
         */
        private PaymentOptionNamingDirections(boolean isPurchase) {
            this.arguments.put("isPurchase", isPurchase);
        }

        /**
         * The setter name drops the "is" prefix, but it writes the same isPurchase key the
         * constructor and getArguments use.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public PaymentOptionNamingDirections setPurchase(boolean isPurchase) {
            this.arguments.put("isPurchase", isPurchase);
            return this;
        }

        public boolean isPurchase() {
            return ((Boolean)this.arguments.get("isPurchase")).booleanValue();
        }

        /**
         * Copies the single flag into a new Bundle under the key isPurchase; no default is needed
         * because the constructor always sets it.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("isPurchase")) {
                __result.putBoolean("isPurchase", ((Boolean)this.arguments.get("isPurchase")).booleanValue());
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_paymentOptionNamingDialogFragment;
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                PaymentOptionNamingDirections that = (PaymentOptionNamingDirections)object;
                if (this.arguments.containsKey("isPurchase") != that.arguments.containsKey("isPurchase")) {
                    return false;
                } else if (this.isPurchase() != that.isPurchase()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * Example with isPurchase = true: 31*1+1 = 32, then 32*31 = 992 plus the action id; false
         * gives 31, then 961 plus the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.isPurchase() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalPaymentOptionNamingDialogFragment(actionId=" + this.getActionId() + "){isPurchase=" + this.isPurchase() + "}";
        }
    }

    /**
     * Carries a destination int and a required registration reason for the global action toward
     * the number registration screen.
     */
    public static class NumberRegistrationDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * popToDestination is stored before registerReason is checked. A null reason still throws,
         * so no instance is ever returned without both keys.
         */
        private NumberRegistrationDirections(int popToDestination, @NonNull RegisterReason registerReason) {
            this.arguments.put("popToDestination", popToDestination);
            if (registerReason == null) {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("registerReason", registerReason);
            }
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NumberRegistrationDirections setPopToDestination(int popToDestination) {
            this.arguments.put("popToDestination", popToDestination);
            return this;
        }

        /**
         * Same null rule as the constructor, so getRegisterReason never returns null.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public NumberRegistrationDirections setRegisterReason(@NonNull RegisterReason registerReason) {
            if (registerReason == null) {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("registerReason", registerReason);
                return this;
            }
        }

        /**
         * Unboxes directly; the constructor always stores popToDestination.
         */
        public int getPopToDestination() {
            return ((Integer)this.arguments.get("popToDestination")).intValue();
        }

        @NonNull
        public RegisterReason getRegisterReason() {
            return (RegisterReason)this.arguments.get("registerReason");
        }

        /**
         * The int goes in with putInt. The reason goes through the type test, Parcelable first and
         * Serializable second, and throws UnsupportedOperationException if RegisterReason is
         * neither.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("popToDestination")) {
                __result.putInt("popToDestination", ((Integer)this.arguments.get("popToDestination")).intValue());
            }

            if (this.arguments.containsKey("registerReason")) {
                RegisterReason registerReason = (RegisterReason)this.arguments.get("registerReason");
                if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
                    __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
                } else {
                    if (!Serializable.class.isAssignableFrom(RegisterReason.class)) {
                        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("registerReason", Serializable.class.cast(registerReason));
                }
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_numberRegistrationFragment;
        }

        /**
         * Compares the int first and then the reason with equals. Both keys are always present, so
         * the presence checks never decide the outcome.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                NumberRegistrationDirections that = (NumberRegistrationDirections)object;
                if (this.arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
                    return false;
                } else if (this.getPopToDestination() != that.getPopToDestination()) {
                    return false;
                } else if (this.arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
                    return false;
                } else if (this.getRegisterReason() != null) {
                    if (!this.getRegisterReason().equals(that.getRegisterReason())) {
                        return false;
                    }
                } else if (that.getRegisterReason() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Example with popToDestination = 3 and a reason hash of 2: 31*1+3 = 34, then 34*31+2 =
         * 1056, then 1056*31 = 32736 plus the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + this.getPopToDestination();
            result = 31 * result + (this.getRegisterReason() != null ? this.getRegisterReason().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalNumberRegistrationFragment(actionId=" + this.getActionId() + "){popToDestination=" + this.getPopToDestination() + ", registerReason=" + this.getRegisterReason() + "}";
        }
    }

    /**
     * Carries a required email and registration reason, plus an optional array of purchase
     * strings, for the global action toward the receipt email registration success screen.
     */
    public static class ReceiptEmailRegistrationSuccessDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Checks email before storing it and then checks the reason. Both keys exist in every
         * returned instance; purchaseArray is left out until its setter runs.
         */
        @SuppressWarnings("unchecked")
        private ReceiptEmailRegistrationSuccessDirections(@NonNull String email, @NonNull RegisterReason registerReason) {
            if (email == null) {
                throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("email", email);
                if (registerReason == null) {
                    throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("registerReason", registerReason);
                }
            }
        }

        /**
         * Stores the array reference as given, null included; a stored null and a never-called
         * setter both end up as a null array in the Bundle.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ReceiptEmailRegistrationSuccessDirections setPurchaseArray(@Nullable String[] purchaseArray) {
            this.arguments.put("purchaseArray", purchaseArray);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ReceiptEmailRegistrationSuccessDirections setEmail(@NonNull String email) {
            if (email == null) {
                throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("email", email);
                return this;
            }
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ReceiptEmailRegistrationSuccessDirections setRegisterReason(@NonNull RegisterReason registerReason) {
            if (registerReason == null) {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("registerReason", registerReason);
                return this;
            }
        }

        /**
         * Returns the stored reference, or null when the setter was never called, because
         * HashMap.get yields null for a missing key.
         */
        @Nullable
        public String[] getPurchaseArray() {
            return (String[])this.arguments.get("purchaseArray");
        }

        @NonNull
        public String getEmail() {
            return (String)this.arguments.get("email");
        }

        @NonNull
        public RegisterReason getRegisterReason() {
            return (RegisterReason)this.arguments.get("registerReason");
        }

        /**
         * Builds a new Bundle. purchaseArray is always written, email is written as a string, and
         * the reason goes through the Parcelable-or-Serializable test like the other custom-typed
         * arguments.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // When the setter was never called, putStringArray writes null, so the key still
            // exists in the Bundle and the receiver finds null there either way.
            if (this.arguments.containsKey("purchaseArray")) {
                __result.putStringArray("purchaseArray", (String[])this.arguments.get("purchaseArray"));
            } else {
                __result.putStringArray("purchaseArray", null);
            }

            if (this.arguments.containsKey("email")) {
                __result.putString("email", (String)this.arguments.get("email"));
            }

            if (this.arguments.containsKey("registerReason")) {
                RegisterReason registerReason = (RegisterReason)this.arguments.get("registerReason");
                if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
                    __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
                } else {
                    if (!Serializable.class.isAssignableFrom(RegisterReason.class)) {
                        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("registerReason", Serializable.class.cast(registerReason));
                }
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_receiptEmailRegistrationSuccessFragment;
        }

        /**
         * Checks purchaseArray presence first, so an array set to null through the setter is not
         * equal to one never set, though both getters return null. Then email and reason are
         * compared with their own equals.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ReceiptEmailRegistrationSuccessDirections that = (ReceiptEmailRegistrationSuccessDirections)object;
                if (this.arguments.containsKey("purchaseArray") != that.arguments.containsKey("purchaseArray")) {
                    return false;
                } else if (this.getPurchaseArray() != null) {
                    // Arrays inherit Object.equals, so this branch compares references: two
                    // separate arrays with the same strings count as different here.
                    if (!this.getPurchaseArray().equals(that.getPurchaseArray())) {
                        return false;
                    }
                } else if (that.getPurchaseArray() != null) {
                    return false;
                }

                if (this.arguments.containsKey("email") != that.arguments.containsKey("email")) {
                    return false;
                } else if (this.getEmail() != null) {
                    if (!this.getEmail().equals(that.getEmail())) {
                        return false;
                    }
                } else if (that.getEmail() != null) {
                    return false;
                }

                if (this.arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
                    return false;
                } else if (this.getRegisterReason() != null) {
                    if (!this.getRegisterReason().equals(that.getRegisterReason())) {
                        return false;
                    }
                } else if (that.getRegisterReason() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Arrays.hashCode returns 0 for a null array and a content-based hash otherwise, so the
         * array's elements, not its identity, feed the result.
         */
        public int hashCode() {
            int result = 1;
            // Example with the array {"a"}: Arrays.hashCode gives 31*1 + "a".hashCode() = 31 + 97
            // = 128, and the result becomes 31*1+128 = 159 before email, reason and the action id
            // are folded in.
            result = 31 * result + Arrays.hashCode(this.getPurchaseArray());
            result = 31 * result + (this.getEmail() != null ? this.getEmail().hashCode() : 0);
            result = 31 * result + (this.getRegisterReason() != null ? this.getRegisterReason().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * The array is concatenated directly, so it prints in Java's default array form rather
         * than as its elements.
         */
        public String toString() {
            return "ActionGlobalReceiptEmailRegistrationSuccessFragment(actionId=" + this.getActionId() + "){purchaseArray=" + this.getPurchaseArray() + ", email=" + this.getEmail() + ", registerReason=" + this.getRegisterReason() + "}";
        }
    }

    /**
     * Carries a destination int, a required registration reason and an optional purchase array for
     * the global action toward the receipt email registration screen. It handles these the same
     * way as the number registration and receipt success classes above.
     */
    public static class ReceiptRegEmailDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * popToDestination goes in first; a null registerReason then throws, so every instance
         * holds both keys.
         */
        private ReceiptRegEmailDirections(int popToDestination, @NonNull RegisterReason registerReason) {
            this.arguments.put("popToDestination", popToDestination);
            if (registerReason == null) {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("registerReason", registerReason);
            }
        }

        /**
         * Adds the optional array, null included; getArguments writes null for it when this was
         * never called.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ReceiptRegEmailDirections setPurchaseArray(@Nullable String[] purchaseArray) {
            this.arguments.put("purchaseArray", purchaseArray);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ReceiptRegEmailDirections setPopToDestination(int popToDestination) {
            this.arguments.put("popToDestination", popToDestination);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ReceiptRegEmailDirections setRegisterReason(@NonNull RegisterReason registerReason) {
            if (registerReason == null) {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("registerReason", registerReason);
                return this;
            }
        }

        /**
         * Null both when the array was set to null and when it was never set, since a missing
         * HashMap key also returns null.
         */
        @Nullable
        public String[] getPurchaseArray() {
            return (String[])this.arguments.get("purchaseArray");
        }

        public int getPopToDestination() {
            return ((Integer)this.arguments.get("popToDestination")).intValue();
        }

        @NonNull
        public RegisterReason getRegisterReason() {
            return (RegisterReason)this.arguments.get("registerReason");
        }

        /**
         * Writes purchaseArray every time, with null when unset; the int goes in with putInt and
         * the reason through the Parcelable-or-Serializable test.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // With the setter never called, the Bundle still gets a purchaseArray key with a null
            // value, so the key is always present for the receiver.
            if (this.arguments.containsKey("purchaseArray")) {
                __result.putStringArray("purchaseArray", (String[])this.arguments.get("purchaseArray"));
            } else {
                __result.putStringArray("purchaseArray", null);
            }

            if (this.arguments.containsKey("popToDestination")) {
                __result.putInt("popToDestination", ((Integer)this.arguments.get("popToDestination")).intValue());
            }

            if (this.arguments.containsKey("registerReason")) {
                RegisterReason registerReason = (RegisterReason)this.arguments.get("registerReason");
                if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
                    __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
                } else {
                    if (!Serializable.class.isAssignableFrom(RegisterReason.class)) {
                        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("registerReason", Serializable.class.cast(registerReason));
                }
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_receiptRegEmailFragment;
        }

        /**
         * Argument order is purchaseArray, popToDestination, registerReason; the array is compared
         * by reference through Object.equals, the int with !=, and the reason with its own equals.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ReceiptRegEmailDirections that = (ReceiptRegEmailDirections)object;
                if (this.arguments.containsKey("purchaseArray") != that.arguments.containsKey("purchaseArray")) {
                    return false;
                } else if (this.getPurchaseArray() != null) {
                    if (!this.getPurchaseArray().equals(that.getPurchaseArray())) {
                        return false;
                    }
                } else if (that.getPurchaseArray() != null) {
                    return false;
                }

                if (this.arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
                    return false;
                } else if (this.getPopToDestination() != that.getPopToDestination()) {
                    return false;
                } else if (this.arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
                    return false;
                } else if (this.getRegisterReason() != null) {
                    if (!this.getRegisterReason().equals(that.getRegisterReason())) {
                        return false;
                    }
                } else if (that.getRegisterReason() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Example with a null array, popToDestination = 2 and a reason hash of 5: 31*1+0 = 31,
         * then 31*31+2 = 963, then 963*31+5 = 29858, then times 31 plus the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + Arrays.hashCode(this.getPurchaseArray());
            result = 31 * result + this.getPopToDestination();
            result = 31 * result + (this.getRegisterReason() != null ? this.getRegisterReason().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalReceiptRegEmailFragment(actionId=" + this.getActionId() + "){purchaseArray=" + this.getPurchaseArray() + ", popToDestination=" + this.getPopToDestination() + ", registerReason=" + this.getRegisterReason() + "}";
        }
    }

    /**
     * Carries a required ticket id and five optional flags for the global action toward the ticket
     * screen. showNavbar defaults to true and the other four default to false. The defaults are
     * applied both in the getters and in getArguments, so callers and the receiving screen see the
     * same values.
     */
    public static class TicketDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The ticket id is the only argument stored here; every flag stays absent until its setter
         * runs.
         */
        @SuppressWarnings("unchecked")
        private TicketDirections(@NonNull String ticketId) {
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("ticketId", ticketId);
            }
        }

        /**
         * Replaces the id under the same null rule as the constructor, so getTicketId never
         * returns null.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public TicketDirections setTicketId(@NonNull String ticketId) {
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("ticketId", ticketId);
                return this;
            }
        }

        /**
         * Setting any flag adds its key to the map. After that, equals treats the object as
         * different from one that left the flag unset, even when the value matches the default.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public TicketDirections setShowNavbar(boolean showNavbar) {
            this.arguments.put("showNavbar", showNavbar);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public TicketDirections setAnimate(boolean animate) {
            this.arguments.put("animate", animate);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public TicketDirections setShowActivationDialog(boolean showActivationDialog) {
            this.arguments.put("showActivationDialog", showActivationDialog);
            return this;
        }

        /**
         * The setter name drops the "is" prefix, but the key it writes is isMultiTicket, the same
         * key the getter and getArguments read.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public TicketDirections setMultiTicket(boolean isMultiTicket) {
            this.arguments.put("isMultiTicket", isMultiTicket);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public TicketDirections setWasActivated(boolean wasActivated) {
            this.arguments.put("wasActivated", wasActivated);
            return this;
        }

        @NonNull
        public String getTicketId() {
            return (String)this.arguments.get("ticketId");
        }

        /**
         * Returns the stored flag, or the same default of true that getArguments applies when
         * setShowNavbar was not called.
         */
        public boolean isShowNavbar() {
            return !this.arguments.containsKey("showNavbar") || ((Boolean)this.arguments.get("showNavbar")).booleanValue();
        }

        /**
         * A missing key counts as false; the && stops at containsKey, so the cast never meets a
         * missing entry.
         */
        public boolean isAnimate() {
            return this.arguments.containsKey("animate") && ((Boolean)this.arguments.get("animate")).booleanValue();
        }

        public boolean isShowActivationDialog() {
            return this.arguments.containsKey("showActivationDialog") && ((Boolean)this.arguments.get("showActivationDialog")).booleanValue();
        }

        public boolean isMultiTicket() {
            return this.arguments.containsKey("isMultiTicket") && ((Boolean)this.arguments.get("isMultiTicket")).booleanValue();
        }

        public boolean isWasActivated() {
            return this.arguments.containsKey("wasActivated") && ((Boolean)this.arguments.get("wasActivated")).booleanValue();
        }

        /**
         * Always writes all six keys. The ticket id is copied from the map, and each missing flag
         * gets its default, so the receiver never finds a flag missing.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("ticketId")) {
                __result.putString("ticketId", (String)this.arguments.get("ticketId"));
            }

            // The only flag with a default of true; isShowNavbar() applies the same default, so
            // the two cannot report different values for an unset flag.
            if (this.arguments.containsKey("showNavbar")) {
                __result.putBoolean("showNavbar", ((Boolean)this.arguments.get("showNavbar")).booleanValue());
            } else {
                __result.putBoolean("showNavbar", true);
            }

            // This default of false, like the three after it, matches the && short-circuit in the
            // matching getter.
            if (this.arguments.containsKey("animate")) {
                __result.putBoolean("animate", ((Boolean)this.arguments.get("animate")).booleanValue());
            } else {
                __result.putBoolean("animate", false);
            }

            if (this.arguments.containsKey("showActivationDialog")) {
                __result.putBoolean("showActivationDialog", ((Boolean)this.arguments.get("showActivationDialog")).booleanValue());
            } else {
                __result.putBoolean("showActivationDialog", false);
            }

            if (this.arguments.containsKey("isMultiTicket")) {
                __result.putBoolean("isMultiTicket", ((Boolean)this.arguments.get("isMultiTicket")).booleanValue());
            } else {
                __result.putBoolean("isMultiTicket", false);
            }

            if (this.arguments.containsKey("wasActivated")) {
                __result.putBoolean("wasActivated", ((Boolean)this.arguments.get("wasActivated")).booleanValue());
            } else {
                __result.putBoolean("wasActivated", false);
            }

            return __result;
        }

        public int getActionId() {
            return R.id.action_global_ticketFragment;
        }

        /**
         * Compares presence and then value for the id and each flag in declaration order. An
         * explicit setAnimate(false) is not equal to never calling it, although both resolve to
         * false.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                TicketDirections that = (TicketDirections)object;
                if (this.arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
                    return false;
                } else if (this.getTicketId() != null) {
                    if (!this.getTicketId().equals(that.getTicketId())) {
                        return false;
                    }
                } else if (that.getTicketId() != null) {
                    return false;
                }

                if (this.arguments.containsKey("showNavbar") != that.arguments.containsKey("showNavbar")) {
                    return false;
                } else if (this.isShowNavbar() != that.isShowNavbar()) {
                    return false;
                } else if (this.arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
                    return false;
                } else if (this.isAnimate() != that.isAnimate()) {
                    return false;
                } else if (this.arguments.containsKey("showActivationDialog") != that.arguments.containsKey("showActivationDialog")) {
                    return false;
                } else if (this.isShowActivationDialog() != that.isShowActivationDialog()) {
                    return false;
                } else if (this.arguments.containsKey("isMultiTicket") != that.arguments.containsKey("isMultiTicket")) {
                    return false;
                } else if (this.isMultiTicket() != that.isMultiTicket()) {
                    return false;
                } else if (this.arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
                    return false;
                } else if (this.isWasActivated() != that.isWasActivated()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * Uses resolved flag values with the usual 31 scheme. Example with a ticket id hash h and
         * all defaults: 31+h, then (31+h)*31+1 for showNavbar, then four steps of multiplying by
         * 31 and adding 0, then the action id.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getTicketId() != null ? this.getTicketId().hashCode() : 0);
            result = 31 * result + (this.isShowNavbar() ? 1 : 0);
            result = 31 * result + (this.isAnimate() ? 1 : 0);
            result = 31 * result + (this.isShowActivationDialog() ? 1 : 0);
            result = 31 * result + (this.isMultiTicket() ? 1 : 0);
            result = 31 * result + (this.isWasActivated() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalTicketFragment(actionId=" + this.getActionId() + "){ticketId=" + this.getTicketId() + ", showNavbar=" + this.isShowNavbar() + ", animate=" + this.isAnimate() + ", showActivationDialog=" + this.isShowActivationDialog() + ", isMultiTicket=" + this.isMultiTicket() + ", wasActivated=" + this.isWasActivated() + "}";
        }
    }

    /**
     * Blocks instances, since the class only groups the static factories and the nested directions
     * types.
     */
    private GlobalNavDirections() {
    }

    /**
     * Builds the confirm dialog directions. A null positiveActionText throws
     * IllegalArgumentException from the constructor; isCancelable can be added afterwards with
     * setCancelable.
     */
    @NonNull
    public static ConfirmDialogDirections actionToConfirmDialog(@Nullable String headerText, @Nullable String description, @NonNull String positiveActionText, int negativeActionText, @Nullable String requestKey, @Nullable Bundle extraBundle, int customViewRes) {
        return new ConfirmDialogDirections(headerText, description, positiveActionText, negativeActionText, requestKey, extraBundle, customViewRes);
    }

    /**
     * Accepts null for both strings; isCancelable and useFragmentResultListener keep their
     * defaults unless their setters are chained on the result.
     */
    @NonNull
    public static ProgressDialogDirections actionToProgressDialog(boolean showRetry, @Nullable String progressDialogueLifecycleViewModelName, @Nullable String callbackId) {
        return new ProgressDialogDirections(showRetry, progressDialogueLifecycleViewModelName, callbackId);
    }

    /**
     * Throws IllegalArgumentException on a null deviation, raised by the constructor.
     */
    @NonNull
    public static DeviationHistoryDirections actionToDeviationHistory(@NonNull Deviation deviation) {
        return new DeviationHistoryDirections(deviation);
    }

    /**
     * A null stopData is rejected by the constructor with IllegalArgumentException.
     */
    @NonNull
    public static StopDetailsDirections actionToStopDetails(@NonNull StopDetailsInitialDataViewModel stopData) {
        return new StopDetailsDirections(stopData);
    }

    /**
     * Uses ActionOnlyNavDirections, which carries just the action id, so the destination receives
     * no arguments from this call.
     */
    @NonNull
    public static NavDirections actionToVehicleOnMap() {
        return new ActionOnlyNavDirections(R.id.action_global_to_vehicleOnMapFragment);
    }

    /**
     * Both arguments are required; the constructor checks accountModel first, so when both are
     * null the exception names accountModel.
     */
    @NonNull
    public static OrganizationPaymentAccountDirections actionToOrganizationPaymentAccountForm(@NonNull OrganizationPaymentAccountViewModel accountModel, @NonNull PurchaseType purchaseType) {
        return new OrganizationPaymentAccountDirections(accountModel, purchaseType);
    }

    /**
     * Wraps the given int as the parent argument with no validation; any int value is accepted.
     */
    @NonNull
    public static MainAccountDirections actionToMainAccount(int parent) {
        return new MainAccountDirections(parent);
    }

    /**
     * Like the vehicle map action, this carries only an action id and passes no arguments.
     */
    @NonNull
    public static NavDirections actionToPayment() {
        return new ActionOnlyNavDirections(R.id.action_global_payment_navigation);
    }

    /**
     * The flag is required and stored at construction, so the Bundle always has isPurchase.
     */
    @NonNull
    public static PaymentOptionNamingDirections actionToPaymentOptionNaming(boolean isPurchase) {
        return new PaymentOptionNamingDirections(isPurchase);
    }

    /**
     * An argument-free action: ActionOnlyNavDirections pairs this action id with no arguments.
     */
    @NonNull
    public static NavDirections actionToEditCard() {
        return new ActionOnlyNavDirections(R.id.action_globaledit_card_navigation);
    }

    /**
     * popToDestination is taken as is; registerReason must be non-null or the constructor throws
     * IllegalArgumentException.
     */
    @NonNull
    public static NumberRegistrationDirections actionToNumberRegistration(int popToDestination, @NonNull RegisterReason registerReason) {
        return new NumberRegistrationDirections(popToDestination, registerReason);
    }

    /**
     * Requires both email and reason; purchaseArray can be chained afterwards and is written as
     * null when left unset.
     */
    @NonNull
    public static ReceiptEmailRegistrationSuccessDirections actionToReceiptEmailRegistrationSuccess(@NonNull String email, @NonNull RegisterReason registerReason) {
        return new ReceiptEmailRegistrationSuccessDirections(email, registerReason);
    }

    /**
     * Same argument rules as actionToNumberRegistration, plus the optional purchase array that can
     * be set on the returned object.
     */
    @NonNull
    public static ReceiptRegEmailDirections actionToReceiptRegEmail(int popToDestination, @NonNull RegisterReason registerReason) {
        return new ReceiptRegEmailDirections(popToDestination, registerReason);
    }

    /**
     * Requires a non-null ticket id; the five flags keep their defaults unless their setters are
     * chained on the result.
     */
    @NonNull
    public static TicketDirections actionToTicket(@NonNull String ticketId) {
        return new TicketDirections(ticketId);
    }
}
