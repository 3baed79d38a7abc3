/*
 * Ticket information that holds its details as a LegacyTicketDetails, adding that one field to
 * TicketInformationBase.
 */
package se.tormevik.washington.data.model.purchase;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;
import kotlin.jvm.JvmField;

@kotlin.Deprecated(
        message = "Use TicketInformation, and merge with the Base class when this is no longer needed at all."
)
@StabilityInferred(
        parameters = 0
)
public final class LegacyTicketInformation extends TicketInformationBase implements Serializable {
    public static final int $stable = 8;
    /**
     * Nullable, so readers must check it before reaching the grouped add-ons.
     */
    @JvmField
    @Nullable
    public LegacyTicketDetails ticketDetails;
}
