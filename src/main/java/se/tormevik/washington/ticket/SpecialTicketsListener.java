/*
 * Declares the callbacks of the special-tickets flow: a click carrying an optional ticket id, and
 * cancel, confirm, retry and close actions.
 */
package se.tormevik.washington.ticket;

import org.jetbrains.annotations.Nullable;

/**
 * Callbacks for the special ticket actions.
 */
public interface SpecialTicketsListener {
    void onSpecialTicketsClick(@Nullable String ticketId);

    void onCancel();
    void onConfirm();
    void onRetry();
    void onClose();

    final class DefaultImpls {
        /**
         * Calls onSpecialTicketsClick with a defaulted argument. When bit 0 of defaultMask is set,
         * ticketId is replaced with null, so mask 1 with "X" passes null and mask 0 passes "X". A
         * non-null superHandler throws UnsupportedOperationException.
         */
        public static void onSpecialTicketsClick(SpecialTicketsListener listener, String ticketId, int defaultMask, Object superHandler) {
            if (superHandler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSpecialTicketsClick");
            } else {
                if ((defaultMask & 1) != 0) {
                    ticketId = (String)null;
                }

                listener.onSpecialTicketsClick(ticketId);
            }
        }
    }
}
