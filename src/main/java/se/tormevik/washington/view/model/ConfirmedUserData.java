/*
 * Wraps a single confirmed-user-data id string that is set in the constructor and read back
 * unchanged.
 */
package se.tormevik.washington.view.model;

public class ConfirmedUserData {

    private String mConfirmedUserDataId;

    public ConfirmedUserData(String confirmedUserDataId) {
        mConfirmedUserDataId = confirmedUserDataId;
    }

    public String  getConfirmedUserDataId() {
        return mConfirmedUserDataId;
    }
}
