/*
 * Names three content-type strings as shared constants for comparison.
 */
package se.tormevik.washington;

public interface ContentTypes {
    String CAMPAIGN_CARD = "CampaignCard";
    String INFO_MESSAGE = "InfoMessage";
    String NEWS = "News";
}
