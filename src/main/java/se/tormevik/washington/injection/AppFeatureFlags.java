/*
 * Declares the contract an app configuration fills in: services, converters, lists, strings, two
 * integers, two booleans and an icon set, each fetched by a getter with no arguments. Every
 * reference-typed getter is marked NotNull, so callers may use results without null checks and
 * implementations must not return null. None of the interface's own methods has a body; the nested
 * DefaultImpls class only holds static helpers.
 */
package se.tormevik.washington.injection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import se.tormevik.washington.configuration.PaymentMethod;
import se.tormevik.washington.configuration.PaymentSessionFactory;
import se.tormevik.washington.data.dataprovider.BadgeCountSource;
import se.tormevik.washington.data.dataprovider.ProviderState;
import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardConverter;
import se.tormevik.washington.data.model.IconProvider;
import se.tormevik.washington.inbox.tabPage.InboxTabPage;
import se.tormevik.washington.location.DefaultLocation;
import se.tormevik.washington.net.LoginInfo;
import se.tormevik.washington.onboarding.OnboardingData;
import se.tormevik.washington.travelplanner.JourneySearchContract;
import se.tormevik.utilities.net.UrlFilter;

public interface AppFeatureFlags {
    @NotNull
    DefaultLocation getLocationService();

    @NotNull
    BadgeCountSource getMessageCounter();

    @NotNull
    OnboardingData getOnboardingConfig();

    @NotNull
    IconProvider getPaymentService();

    @NotNull
    JourneySearchContract getTravelPlanner();

    @NotNull
    PaymentSessionFactory getPaymentCardOptions();

    @NotNull
    PaymentCardConverter getCardConverter();

    @NotNull
    PaymentMethod getBaseConfiguration();

    @NotNull
    List<PaymentMethod> getPaymentTypes();

    @NotNull
    List<InboxTabPage> getInboxTabPages();

    @NotNull
    List<String> getBackendTypes();

    @NotNull
    String getPrimaryString();

    @NotNull
    LoginInfo getNetworkConfig();

    @NotNull
    ProviderState getPersonalDeviationsProvider();

    @NotNull
    UrlFilter getApiClient();

    int getRequestCode();

    int getDatabaseVersion();

    boolean isFeatureEnabled();

    boolean isTestEnvironment();

    /**
     * Returns a ShortcutIcons holding five drawable ids, which an implementation may build through
     * the base class or through TicketShortcutIcons.
     */
    @NotNull
    ShortcutIcons getSpecialTicketBadge();

    /**
     * Static helpers that each take an AppFeatureFlags instance, never read it, and return false;
     * none of them is wired to a getter above.
     */
    final class DefaultImpls {
        public static boolean defaultA(@NotNull AppFeatureFlags appFeatureFlags) {
            return false;
        }

        public static boolean defaultB(@NotNull AppFeatureFlags appFeatureFlags) {
            return false;
        }

        public static boolean defaultC(@NotNull AppFeatureFlags appFeatureFlags) {
            return false;
        }

        public static boolean defaultD(@NotNull AppFeatureFlags appFeatureFlags) {
            return false;
        }

        public static boolean defaultE(@NotNull AppFeatureFlags appFeatureFlags) {
            return false;
        }
    }
}
