/*
 * Defines two modes, SELECT and EDIT, plus an entries list built once from values() and returned
 * by getEntries.
 */
package se.tormevik.washington.ticket.payment;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaymentOptionMode {
   SELECT,
   EDIT;

   private static final EnumEntries<PaymentOptionMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NonNull
   public static EnumEntries<PaymentOptionMode> getEntries() {
      return $ENTRIES;
   }
}
