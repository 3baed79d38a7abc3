/*
 * Wraps a string id so that ids differing only in letter case are equal. The hash is computed once
 * from the US-locale lowercase form and kept in a field, so it is serialized along with the value.
 * equals compares the values with equalsIgnoreCase.
 */
package se.tormevik.washington;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class CaseInsensitiveId implements Serializable {
	@SerializedName("e")
	private final String mValue;
	@SerializedName("l")
	private final int mHash;

	public CaseInsensitiveId(@NonNull String value) {
		mValue = value;
		mHash = value.toLowerCase(Locale.US).hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o instanceof CaseInsensitiveId) {
			CaseInsensitiveId obj = (CaseInsensitiveId)o;
			return mValue.equalsIgnoreCase(obj.mValue);
		}

		return false;
	}

	@Override
	public int hashCode() {
		return mHash;
	}

	@Override
	public String toString() {
		return mValue;
	}
}
