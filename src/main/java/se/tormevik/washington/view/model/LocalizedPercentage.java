/*
 * Pairs a BigDecimal percentage with a display-name map keyed by language key. Both are stored as
 * given.
 */
package se.tormevik.washington.view.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

import se.tormevik.washington.language.LanguageHelper;

public class LocalizedPercentage implements Serializable {

    private BigDecimal mPercentage;
    private Map<String, String> mDisplayName;

    public LocalizedPercentage(Map<String, String> displayName, BigDecimal percentage) {
        mPercentage = percentage;
        mDisplayName = displayName;
    }

    public BigDecimal getPercentage() {
        return mPercentage;
    }

    /**
     * Looks up the name under the current LanguageHelper key. It returns null when the map has no
     * entry for that key.
     */
    public String getName() {
        return mDisplayName.get(LanguageHelper.getLanguageKey());
    }
}
