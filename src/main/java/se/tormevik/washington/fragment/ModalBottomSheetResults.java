package se.tormevik.washington.fragment;

import androidx.annotation.NonNull;

/**
 *
 * Result keys for a ModalBottomSheet being dismissed or canceled.
 *
 */
public final class ModalBottomSheetResults {

    /**
     * Key for a dismissed ModalBottomSheet
     */
    public static final @NonNull
    String DISMISSED_KEY = "MODAL_BOTTOM_SHEET_DISMISSED";

    /**
     * Key for a canceled ModalBottomSheet
     */
    public static final @NonNull
    String CANCELED_KEY = "MODAL_BOTTOM_SHEET_CANCELED";
}
