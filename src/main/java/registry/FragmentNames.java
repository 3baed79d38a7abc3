/*
 * Lists fully qualified fragment class names as string constants, with one shared INSTANCE. The
 * compiler does not check the strings against real classes, so moving or renaming one of those
 * fragments needs a matching edit here.
 */
package registry;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Fully qualified class names of fragments.
 */
@StabilityInferred(parameters = 1)
public final class FragmentNames {

    @NotNull
    public static final String TICKET_CONFIGURATOR_FRAGMENT =
            "se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorFragment";

    @NotNull
    public static final String TICKET_ADDON_FRAGMENT =
            "se.tormevik.washington.ticket.TicketAddonFragment";

    @NotNull
    public static final String USER_AGREEMENT_FRAGMENT =
            "se.tormevik.washington.settings.UserAgreementFragment";

    public static final int STABILITY_PARAMS = 0;

    @NotNull
    public static final FragmentNames INSTANCE = new FragmentNames();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private FragmentNames() {
    }
}
