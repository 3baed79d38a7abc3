/*
 * Ticket data model that adds one LegacyTicketInformation, kept in the field mtb, to
 * TicketDataModelBase.
 */
package se.tormevik.washington.data.model.purchase;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;
import kotlin.jvm.JvmField;

@kotlin.Deprecated(
        message = "Use TicketDataModel, and merge with the Base class when this is no longer needed at all."
)
@StabilityInferred(
        parameters = 0
)
public final class TicketData extends TicketDataModelBase implements Serializable {
    public static final int $stable = 8;
    /**
     * Nullable, so readers must check it before going further.
     */
    @JvmField
    @Nullable
    public LegacyTicketInformation mtb;
}
