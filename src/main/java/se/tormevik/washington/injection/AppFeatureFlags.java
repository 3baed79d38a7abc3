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

/**
 * Per-app configuration; implementations decide which providers, payment options and feature
 * switches apply.
 */
public interface AppFeatureFlags {
    @NotNull
    DefaultLocation getDefaultLocation();

    @NotNull
    BadgeCountSource getBadgeCountSource();

    @NotNull
    OnboardingData getOnboardingData();

    @NotNull
    IconProvider getIconProvider();

    @NotNull
    JourneySearchContract getJourneySearchContract();

    @NotNull
    PaymentSessionFactory getPaymentSessionFactory();

    /**
     * Returns the converter used for payment cards.
     */
    @NotNull
    PaymentCardConverter getConfigC();

    @NotNull
    PaymentMethod getDefaultPaymentMethod();

    /**
     * Payment methods offered; getDefaultPaymentMethod is expected to be one of these.
     */
    @NotNull
    List<PaymentMethod> getPaymentMethods();

    @NotNull
    List<InboxTabPage> getConfigD();

    @NotNull
    List<String> getNames();

    @NotNull
    String getPrimaryString();

    @NotNull
    LoginInfo getLoginInfo();

    @NotNull
    ProviderState getProviderState();

    @NotNull
    UrlFilter getUrlFilter();

    /**
     * Retry limit; zero or negative values are not guarded against here.
     */
    int getMaxRetries();

    int getVersion();

    boolean isEnabledA();
    boolean isEnabledB();
    boolean isEnabledD();
    boolean isEnabledE();


    boolean isEnabledF();

    boolean isEnabledG();

    /**
     * Despite its name, this returns the shortcut icon set.
     */
    @NotNull
    ShortcutIcons getConfigKey();

    /**
     * Fallback values for the feature switches; every helper ignores its argument and returns
     * false, so a switch is off unless an implementation turns it on.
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
