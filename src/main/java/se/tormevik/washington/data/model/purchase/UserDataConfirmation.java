/*
 * Result model carrying the id of a confirmed user data record.
 */
package se.tormevik.washington.data.model.purchase;

import se.tormevik.washington.data.model.BaseResultDataModel;

public class UserDataConfirmation extends BaseResultDataModel {

    public String confirmedUserDataId;

}
