/*
 * Holds a contact action with its CRM guid and link id as public fields that the constructor sets.
 */
package se.tormevik.washington.data.model;

public class ContactActionData {
	public String contactAction;
	public String crmGuid;
	public String linkId;

	public ContactActionData(String contactAction, String crmGuid, String linkId) {
		this.contactAction = contactAction;
		this.crmGuid = crmGuid;
		this.linkId = linkId;
	}
}
