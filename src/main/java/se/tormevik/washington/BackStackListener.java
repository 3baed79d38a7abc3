/*
 * Refreshes MainActivity's fragment whenever the fragment back stack finishes changing, by calling
 * the static MainActivity.refreshFragment with the activity given at construction; the started and
 * committed callbacks only run the interface defaults.
 */
package se.tormevik.washington;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    /**
     * Set once in the constructor and read on every back stack change.
     */
    public final MainActivity mainActivity;

    @Override
    public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, pop);
    }

    @Override
    public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, pop);
    }

    @Override
    public final void onBackStackChanged() {
        MainActivity.refreshFragment(this.mainActivity);
    }

    public BackStackListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
