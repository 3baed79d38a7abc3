/*
 * Receives confirm and cancel events, plus item selections that carry an error code.
 */
package se.tormevik.washington.view;

import org.jetbrains.annotations.NotNull;
import se.tormevik.washington.view.model.ErrorCode;

public interface ResultCallback
{
    void onConfirm();
    void onCancel();
    void onItemSelected(@NotNull ErrorCode failType);
}
