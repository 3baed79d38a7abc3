/*
 * Lists the two languages the app offers, each bundling a short language key, its Locale and two
 * string resource ids, with getEntries returning one shared list built in declaration order.
 */
package se.tormevik.washington.language;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;
import java.util.Objects;

import se.ostgotatrafiken.washington.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppLanguage {
    SWEDISH(
            "sv",
            Objects.requireNonNull(Locale.forLanguageTag("sv"), "forLanguageTag(...) must not be null"),
            R.string.settings_language_option_swedish,
            R.string.label_swedish),

    ENGLISH(
            "en",
            Objects.requireNonNull(Locale.ENGLISH, "ENGLISH must not be null"),
            R.string.settings_language_option_english,
            R.string.label_english);

    private static final EnumEntries<AppLanguage> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String key;

    @NotNull
    private final Locale locale;
    /**
     * stringRes points at the settings option text and gaStringRes at the label_ string for the
     * same language.
     */
    private final int stringRes;
    private final int gaStringRes;

    AppLanguage(String key,
                Locale locale,
                int stringRes,
                int gaStringRes) {
        this.key = key;
        this.locale = locale;
        this.stringRes = stringRes;
        this.gaStringRes = gaStringRes;
    }

    public final int getGaStringRes() {
        return this.gaStringRes;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    @NotNull
    public final Locale getLocale() {
        return this.locale;
    }

    public final int getStringRes() {
        return this.stringRes;
    }

    @NotNull
    public static EnumEntries<AppLanguage> getEntries() {
        return $ENTRIES;
    }
}
