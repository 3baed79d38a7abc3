/*
 * Pairs class names of the inbox tab pages with short keys for the same pages, all as string
 * constants with a single INSTANCE. Class names and keys are independent strings, so renaming one
 * does not update the other.
 */
package registry;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Fully qualified class names and identifiers of the inbox tab pages.
 */
@StabilityInferred(parameters = 1)
public final class TabPageNames {

    @NotNull
    public static final String DEVIATIONS_TAB_PAGE =
            "se.tormevik.washington.inbox.tabPage.DeviationsTabPage";

    @NotNull
    public static final String NEWS_AND_CAMPAIGNS_TAB_PAGE =
            "se.tormevik.washington.inbox.tabPage.NewsAndCampaignsTabPage";

    /**
     * These two keys equal their constant names and are separate from the class-name constants
     * above.
     */
    @NotNull
    public static final String DEVIATIONS = "DEVIATIONS";

    @NotNull
    public static final String NEWS_AND_CAMPAIGNS = "NEWS_AND_CAMPAIGNS";

    public static final int STABILITY_PARAMS = 0;

    @NotNull
    public static final TabPageNames INSTANCE = new TabPageNames();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private TabPageNames() {
    }
}
