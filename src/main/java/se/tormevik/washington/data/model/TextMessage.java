/*
 * Serializable message with an integer priority and its text as public fields.
 */
package se.tormevik.washington.data.model;

import java.io.Serializable;

public class TextMessage implements Serializable
{
    public int prio;
    public String text;
}
