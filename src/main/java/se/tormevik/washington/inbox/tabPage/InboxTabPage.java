/*
 * Defines what an inbox tab exposes: a name, an int title, an icon resource id, an enabled flag, a
 * readable and writable subtitle, an observable badge count and a factory for the tab's Fragment.
 */
package se.tormevik.washington.inbox.tabPage;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;

public interface InboxTabPage { 
    @NotNull
    String getName();

    int getTitle();
    int getIconResId();

    boolean isEnabled();

    /**
     * @return a callback that instantiates a new instance of the Fragment
     */
    @NotNull Function0<Fragment> createFragment();

    @Nullable
    String getSubtitle();
    void setSubtitle(@Nullable String subtitle);

    @NotNull
    LiveData<Integer> getBadgeCount();
}
