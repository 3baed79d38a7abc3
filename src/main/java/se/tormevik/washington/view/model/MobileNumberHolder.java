/*
 * Carries one mobile number in a public, mutable field set by the constructor.
 */
package se.tormevik.washington.view.model;

public class MobileNumberHolder {
    public String mobileNumber;

    public MobileNumberHolder(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
