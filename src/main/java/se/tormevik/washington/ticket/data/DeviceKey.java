package se.tormevik.washington.ticket.data;

import com.google.gson.annotations.SerializedName;

import se.tormevik.washington.data.model.BaseResultDataModel;

public class DeviceKey extends BaseResultDataModel {

    /** The key */
    @SerializedName("k")
    public String key;

    /** The key id */
    @SerializedName("kid")
    public String keyId;

    /** The device id */
    @SerializedName("did")
    public String deviceId;

    /** Key type */
    @SerializedName("kty")
    public String keyType;

    /**
     * No SerializedName, so Gson maps it from a JSON key spelled exactly updateSchedule.
     */
    public int[] updateSchedule;

    /** The timestamp of when it was issued */
    @SerializedName("iat")
    public long issuedTime;

    /** When key expires */
    @SerializedName("exp")
    public long expiryTime;
}
