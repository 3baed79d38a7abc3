/*
 * Mutable holder for a nullable label, an int index and a nullable list of strings, read and
 * written through plain getters and setters that do no validation, so index is never checked
 * against the size of values.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class TicketConfiguratorState {
    /**
     * Public constant next to the Compose stability annotation; nothing in this class reads it.
     */
    public static final int STABILITY_BITS = 8;
    @Nullable
    private String label;
    /**
     * Starts at 0 until setIndex is called, while label and values start as null.
     */
    private int index;
    @Nullable
    private List<String> values;

    @Nullable
    public final String getLabel() {
        return this.label;
    }

    public final int getIndex() {
        return this.index;
    }

    @Nullable
    public final List<String> getValues() {
        return this.values;
    }

    public final void setLabel(@Nullable String label) {
        this.label = label;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setValues(@Nullable List<String> values) {
        this.values = values;
    }
}
