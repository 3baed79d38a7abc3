/*
 * Legacy ticket details whose add-ons come grouped in a TicketAddons holder, with separate lists
 * for city-zone, bike and first-class add-ons rather than one flat list. Each TicketAddon reads
 * two JSON keys through Gson: "duration2" is parsed as a structured TimeRestriction, while
 * "duration" is kept as a plain string behind an accessor pair.
 */
package se.tormevik.washington.data.model.purchase;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.JvmField;

@kotlin.Deprecated(
        message = "Use TicketDetails, and merge with the Base class when this is no longer needed at all."
)
@StabilityInferred(
        parameters = 0
)
public final class LegacyTicketDetails extends TicketDetailsBase implements Serializable {
    public static final int $stable = 8;
    /**
     * May be null, so callers must check it before reaching the grouped lists.
     */
    @JvmField
    @Nullable
    public TicketAddons addons;

    @kotlin.Deprecated(
            message = "Use a List<TicketAddon> from TicketDetails."
    )
    @StabilityInferred(
            parameters = 0
    )
    public static final class TicketAddons implements Serializable {
        public static final int $stable = 8;
        /**
         * Each list starts empty rather than null on a new instance, so code building one by hand
         * can append at once.
         */
        @JvmField
        @NotNull
        public List<TicketAddon> cityZoneAddons = new ArrayList<>();
        @JvmField
        @NotNull
        public List<TicketAddon> bikeAddons = new ArrayList<>();
        @JvmField
        @NotNull
        public List<TicketAddon> firstClassAddons = new ArrayList<>();
    }

    @kotlin.Deprecated(
            message = "Use TicketAddon, and merge with the Base class when this is no longer needed at all."
    )
    @StabilityInferred(
            parameters = 0
    )
    public static final class TicketAddon extends TicketDetailsBase.TicketAddonBase implements Serializable {
        public static final int $stable = 8;
        /**
         * Filled from the key "duration2"; the "duration" key lands in oldDuration instead, so one
         * payload can carry both forms.
         */
        @SerializedName("duration2")
        @JvmField
        @Nullable
        public TimeRestriction duration;
        @SerializedName("duration")
        @Nullable
        private String oldDuration;

        @Nullable
        public final String getOldDuration() {
            return this.oldDuration;
        }

        public final void setOldDuration(@Nullable String oldDuration) {
            this.oldDuration = oldDuration;
        }
    }
}
