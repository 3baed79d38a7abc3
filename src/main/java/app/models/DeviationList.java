/*
 * A ValueList of DeviationCase items that adds no fields of its own.
 */
package app.models;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class DeviationList extends ValueList<DeviationCase> {
    public static final int $stable = 0;
}
