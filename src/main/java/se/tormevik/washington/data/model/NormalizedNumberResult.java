/*
 * Carries a number that Gson reads from the normalizedNumber JSON key, beside the inherited result
 * fields.
 */
package se.tormevik.washington.data.model;

import com.google.gson.annotations.SerializedName;

public class NormalizedNumberResult extends BaseResultDataModel {

    public String getNormalizedNumber() {
        return mNormalizedNumber;
    }

    @SerializedName("normalizedNumber")
    private String mNormalizedNumber;

}
