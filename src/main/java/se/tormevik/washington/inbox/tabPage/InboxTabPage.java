package se.tormevik.washington.inbox.tabPage;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import e0.l;
import e0.m;

import kotlin.jvm.functions.Function0;

/**
 * One tab of the inbox pager, with its display data and unread badge.
 */
public interface InboxTabPage { 
    @l
    String getName();

    int getTitle();
    int getIconResId();

    boolean isEnabled();

    /**
     * @return a callback that instantiates a new instance of the Fragment
     */
    @l Function0<Fragment> createFragment();

    /**
     * May be null, in which case the tab shows no subtitle.
     */
    @m
    String getSubtitle();
    void setSubtitle(@m String subtitle);

    @l
    LiveData<Integer> getBadgeCount();
}
