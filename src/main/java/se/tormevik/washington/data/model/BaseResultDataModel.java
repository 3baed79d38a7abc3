/*
 * Base for result models, carrying an api string, an error and a message dialog that every
 * subclass inherits and that toString prints together.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Ignore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmField;

@StabilityInferred(parameters = 0)
public class BaseResultDataModel {
    public static final int $stable = 8;

    /**
     * Ignore keeps Room from storing these fields as columns when a subclass is used as an entity.
     */
    @Ignore
    @Nullable
    @JvmField
    public String api;
    @Ignore
    @Nullable
    @JvmField
    public ErrorData error;
    @Ignore
    @Nullable
    @JvmField
    public MessageDialogDataModel messageDialog;

    @Override
    @NotNull
    public String toString() {
        String api = this.api;
        ErrorData error = this.error;
        MessageDialogDataModel messageDialog = this.messageDialog;
        return "BaseResultDataModel(api=" + api + ", error=" + error + ", messageDialog=" + messageDialog + ")";
    }
}
