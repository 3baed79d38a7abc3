/*
 * Lists the two contact methods, EMAIL and SMS, and keeps them in a Kotlin EnumEntries list built
 * once from values().
 */
package se.tormevik.washington.account;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactMethod {
  EMAIL,
  SMS;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NonNull
  public static EnumEntries<ContactMethod> getEntries() {
    return $ENTRIES;
  }
}
