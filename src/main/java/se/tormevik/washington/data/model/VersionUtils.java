/*
 * Returns the dotted numeric version taken from a fixed string, or an empty string when it holds
 * none.
 */
package se.tormevik.washington.data.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionUtils {

    /**
     * Matches one or more groups of digits followed by a dot, then a final digit group.
     */
    private static final Pattern versionNamePattern = Pattern.compile("(\\d+\\.)+\\d+");

    //Drops   anything after the version name
    public static final String getVersionName() {
        final String versionName = "1.61.0.8 ";

        final Matcher matcher = versionNamePattern.matcher(versionName);

        if (matcher.find()) {
            return matcher.group();
        }

        return "";
    }
}
