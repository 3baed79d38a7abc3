/*
 * Holds a private text constant, Unknown, for a grade.
 */
package se.tormevik.washington.data.model;

import org.jetbrains.annotations.NotNull;

public final class GradeConstants {
    @NotNull
    private static final String GRADE_UNKNOWN = "Unknown";
}
