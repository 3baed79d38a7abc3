/*
 * Holds one selectable add-on for display: its id, names map, duration, sort position, maximum
 * count and availability and discount flags, all fixed at construction. The only part that changes
 * is a list of error texts, which starts empty and grows through addErrorText. getErrorText
 * returns that same list, so callers see every message added so far.
 */
package se.tormevik.washington.view.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddonItem {

    private String mId;
    private Map<String, String> mNames;
    private DurationViewModel mDuration;
    private boolean mAvailable;
    private boolean mDiscountable;

    private int mMaxCount;
    private int mSortOrder;
    private boolean mShowOneTextForAddonType;


    /**
     * Collected error messages. The constructor always creates this list, so it is never null, and
     * nothing in this class removes entries.
     */
    private List<String> mErrorText;

    public AddonItem(String id, Map<String, String> names, @NonNull DurationViewModel duration, int sortOrder, int maxCount, boolean discountable, boolean available, boolean
            showOneTextForAddonType) {
        this.mId = id;
        this.mNames = names;
        this.mDuration = duration;
        this.mSortOrder = sortOrder;
        this.mMaxCount = maxCount;
        this.mErrorText = new ArrayList<>();
        this.mDiscountable = discountable;
        this.mAvailable = available;
        this.mShowOneTextForAddonType = showOneTextForAddonType;
    }

    /**
     * Appends without checking for duplicates or null, so adding the same text twice gives two
     * entries.
     */
    public void addErrorText(String text) {
        this.mErrorText.add(text);
    }

    public DurationViewModel getDuration() {
        return mDuration;
    }

    public List<String> getErrorText() {
        return mErrorText;
    }

    public String getId() {
        return mId;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public Map<String, String> getNames() {
        return mNames;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public boolean isAvailable() {
        return mAvailable;
    }

    public boolean isDiscountable() {
        return mDiscountable;
    }

    public boolean isShowOneTextForAddonType() {
        return mShowOneTextForAddonType;
    }
}
