package se.tormevik.washington.data.model;

import annotations.NonNull2;

/**
 * Holds a single private constant, so no code outside this class can read it.
 */
public final class GradeConstants {
    @NonNull2
    private static final String GRADE_UNKNOWN = "Unknown";
}
