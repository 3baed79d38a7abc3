/*
 * Reports whether a route link's leg is a change or a walk, judged by the text type of its line.
 */
package se.tormevik.washington.data.model;

import org.jetbrains.annotations.Nullable;

public final class LegTypeChecks {
    public static final boolean isChangeOrWalk(@Nullable RouteLinkDataModel routeLink) {
        LineDataModel lineInfo;
        String modeText;
        // A null link or a link without a line gives null text, and findByText decides how to
        // handle it. The result is true only for Change, Walk or ChangeWalk.
        if (routeLink != null && (lineInfo = routeLink.getLine()) != null) {
            modeText = lineInfo.getType();
        } else {
            modeText = null;
        }
        TravelMode mode = TravelMode.Companion.findByText(modeText);
        return mode == TravelMode.Change || mode == TravelMode.Walk || mode == TravelMode.ChangeWalk;
    }
}
