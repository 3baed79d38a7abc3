/*
 * Result model holding a contact's numeric id and normalized phone number.
 */
package se.tormevik.washington.data.model.purchase;

import se.tormevik.washington.data.model.BaseResultDataModel;

public class PhoneContact extends BaseResultDataModel
{
    public long id;
    public String normalizedNumber;
}
