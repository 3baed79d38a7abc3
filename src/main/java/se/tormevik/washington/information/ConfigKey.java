/*
 * Maps each config key constant to a fixed string that toString returns in place of the constant
 * name; getEntries returns one shared list of all twelve, built once in declaration order.
 */
package se.tormevik.washington.information;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConfigKey {
    PASSWORD_DESCRIPTION("MK_PASSWORD_RULE"),
    PASSWORD_REGEXP("MK_PASSWORD_VALIDATION_REGEXP"),
    ACCOUNT_TERMS("MK_CREATE_ACCOUNT_TERMS"),
    SHOW_DESCRIPTION_TRAVELLER_TYPES("TC_SHOW_DESCRIPTION_FOR_TRAVELLERTYPES"),
    SHOW_DESCRIPTION_FOR_OFFERS("TC_SHOW_DESCRIPTION_FOR_OFFERS"),
    PRIVACY_POLICY_URL("PRIVACY_POLICY_URL"),
    ACCESSIBILITY_URL("ACCESSIBILITY_URL"),
    CONTACT_US_URL("CONTACT_US_URL"),
    TICKET_INFO("TICKET_INFO"),
    ADDON_INFO("ADDON_INFO"),
    OCCUPANCY_INFO_V2("OCCUPANCY_INFO_V2"),
    DELAY_COMPENSATION_URL("DELAY_COMPENSATION_URL");

    private static final EnumEntries<ConfigKey> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    ConfigKey(String value) {
        this.value = value;
    }

    /**
     * Because toString is overridden, string concatenation and String.valueOf give the wrapped
     * text, e.g. PASSWORD_DESCRIPTION prints as MK_PASSWORD_RULE, while name() and valueOf still
     * work with the constant name.
     */
    @Override
    @NotNull
    public String toString() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<ConfigKey> getEntries() {
        return $ENTRIES;
    }
}
