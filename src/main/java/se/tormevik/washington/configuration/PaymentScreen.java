/*
 * Callbacks a payment session uses to report progress, show errors, and expose its current
 * PaymentMethod.
 */
package se.tormevik.washington.configuration;

import org.jetbrains.annotations.NotNull;

public interface PaymentScreen {
    void onComplete();
    void onBack();
    void showLoading();
    void hideLoading();
    void showError(@NotNull String errorMessage);
    @NotNull PaymentMethod getState();
}
