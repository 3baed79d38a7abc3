/*
 * Serializable holder for an information object's offer id, numeric id, version and type string.
 */
package se.tormevik.washington.data.model;

import java.io.Serializable;

public class InformationObject implements Serializable
{
    public String offerId;
    public int infoObjectId;
    public int infoObjectVersion;
    public String informationObjectType;
}
