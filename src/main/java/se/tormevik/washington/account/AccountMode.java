/*
 * Two account modes, DEFAULT and TICKET, whose constants are also exposed as a Kotlin EnumEntries
 * list through getEntries.
 */
package se.tormevik.washington.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AccountMode {
  DEFAULT,
  TICKET;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<AccountMode> getEntries() {
    return $ENTRIES;
  }
}
