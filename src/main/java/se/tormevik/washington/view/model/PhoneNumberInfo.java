/*
 * Pairs a numeric id with a normalized phone number string. Both are set in the constructor and
 * only read afterwards.
 */
package se.tormevik.washington.view.model;

public class PhoneNumberInfo {

    private long mId;

    private String mNormalizedNumber;

    public PhoneNumberInfo(long id, String normalizedNumber) {
        mId = id;
        mNormalizedNumber = normalizedNumber;
    }

    public long getId() {
        return mId;
    }

    public String getNormalizedNumber() {
        return mNormalizedNumber;
    }
}
