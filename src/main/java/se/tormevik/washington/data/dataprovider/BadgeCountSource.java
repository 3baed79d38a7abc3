package se.tormevik.washington.data.dataprovider;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.NotNull;

/**
 * Source of a badge count that can be observed as LiveData.
 */
public interface BadgeCountSource
{
    // Get this source's total badge count.

    @NotNull LiveData<Integer> getBadgeCount();
}
