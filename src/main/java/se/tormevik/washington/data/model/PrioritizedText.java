/*
 * Pairs a text with an integer priority, with no logic.
 */
package se.tormevik.washington.data.model;

import java.io.Serializable;

public class PrioritizedText implements Serializable {
    public String text;
    public int prio;
}
