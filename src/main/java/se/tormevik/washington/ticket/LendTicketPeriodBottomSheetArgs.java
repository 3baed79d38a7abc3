/*
 * Holds one required int-array argument, periodArray, for a navigation destination, keyed by that
 * name in a private map. fromBundle and fromSavedStateHandle read and check it, and toBundle and
 * toSavedStateHandle write it back out. The nested builder fills or copies the map, and build
 * passes it to the private constructor. A missing or null periodArray is rejected with
 * IllegalArgumentException when reading and in the builder's setters.
 */
package se.tormevik.washington.ticket;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

public class LendTicketPeriodBottomSheetArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap __nav_haku_arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private LendTicketPeriodBottomSheetArgs() {
  }

  @SuppressWarnings("unchecked")
  private LendTicketPeriodBottomSheetArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later builder changes do not alter this object; the int
    // array itself is shared, not cloned.
    this.__nav_haku_arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LendTicketPeriodBottomSheetArgs fromBundle(@NonNull Bundle bundle) {
    // Sets the loader the bundle uses to unmarshal its values, before any key lookup touches them.
    bundle.setClassLoader(LendTicketPeriodBottomSheetArgs.class.getClassLoader());

    // The key must be present even when its value is null; a null value is caught separately
    // below.
    if(!bundle.containsKey("periodArray")) {
      throw new IllegalArgumentException("Required argument \"periodArray\" is missing and does not have an android:defaultValue");
    }

    LendTicketPeriodBottomSheetArgs __haku_nav_args = new LendTicketPeriodBottomSheetArgs();

    int[] periodArray;
    // getIntArray yields null both for a stored null and for a value of another type, and both
    // cases end in the exception below.
    periodArray = bundle.getIntArray("periodArray");
    if (periodArray == null) {
      throw new IllegalArgumentException("Argument \"periodArray\" is marked as non-null but was passed a null value.");
    }

    __haku_nav_args.__nav_haku_arguments.put("periodArray", periodArray);

    return __haku_nav_args;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LendTicketPeriodBottomSheetArgs fromSavedStateHandle(
      @NonNull SavedStateHandle __nav_haku_savedStateHandle) {
    LendTicketPeriodBottomSheetArgs __haku_nav_args = new LendTicketPeriodBottomSheetArgs();

    // Same rules as fromBundle: an absent key and a null value each throw, so a returned object
    // always holds a non-null array.
    if(__nav_haku_savedStateHandle.contains("periodArray")) {
      int[] periodArray;
      // The handle's generic get is inferred as int[], so a stored value of another type fails
      // here with ClassCastException.
      periodArray = __nav_haku_savedStateHandle.get("periodArray") ;
      if (periodArray == null) {
        throw new IllegalArgumentException("Argument \"periodArray\" is marked as non-null but was passed a null value.");
      }

      __haku_nav_args.__nav_haku_arguments.put("periodArray", periodArray);

      return __haku_nav_args;
    }
    else {
      throw new IllegalArgumentException("Required argument \"periodArray\" is missing and does not have an android:defaultValue");
    }
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public int[] getPeriodArray() {
    // Returns the stored array itself, so a caller's changes to its elements show through in this
    // object.
    return (int[])this.__nav_haku_arguments.get("periodArray");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __haku_nav_result = new Bundle();

    // Writes the key only when the map has it, so an empty map yields an empty Bundle.
    if(this.__nav_haku_arguments.containsKey("periodArray")) {
      int[] periodArray = (int[]) this.__nav_haku_arguments.get("periodArray");
      __haku_nav_result.putIntArray("periodArray", periodArray);
    }

    return __haku_nav_result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __nav_haku_result = new SavedStateHandle();

    if(this.__nav_haku_arguments.containsKey("periodArray")) {
    int[] periodArray = (int[]) this.__nav_haku_arguments.get("periodArray");
    __nav_haku_result.set("periodArray", periodArray);
    }

    return __nav_haku_result;
  }

  @Override
  public boolean equals(Object object) {
    if(this == object) {
      return true;
    }
    if(object == null || getClass() != object.getClass()) {
      return false;
    }
    LendTicketPeriodBottomSheetArgs that = (LendTicketPeriodBottomSheetArgs)object;
    if(this.__nav_haku_arguments.containsKey("periodArray") != that.__nav_haku_arguments.containsKey("periodArray")) {
      return false;
    }
    if(getPeriodArray() != null ? !getPeriodArray().equals(that.getPeriodArray()) : that.getPeriodArray() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hashes the array contents: for periodArray {7}, Arrays.hashCode gives 31*1+7=38, and the
    // result is 31*1+38=69; a null array contributes 0, giving 31.
    result = 31 * result + Arrays.hashCode(getPeriodArray());
    return result;
  }

  @Override
  public String toString() {
    return "LendTicketPeriodBottomSheetArgs{"
        + "periodArray=" + getPeriodArray()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class LendTicketPeriodBottomSheetArgsBuilder {
    @SuppressWarnings("unchecked")
    private final HashMap __nav_haku_arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public LendTicketPeriodBottomSheetArgsBuilder(@NonNull int[] periodArray) {
      if (periodArray == null) {
        throw new IllegalArgumentException("Argument \"periodArray\" is marked as non-null but was passed a null value.");
      }
      this.__nav_haku_arguments.put("periodArray", periodArray);
    }

    @SuppressWarnings("unchecked")
    public LendTicketPeriodBottomSheetArgsBuilder(
        @NonNull LendTicketPeriodBottomSheetArgs original) {
      // Copies the entries of an existing args object, so a caller can change one argument and
      // build a new object without touching the original.
      this.__nav_haku_arguments.putAll(original.__nav_haku_arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public LendTicketPeriodBottomSheetArgs build() {
      // The constructor copies the map, so this builder stays usable after build.
      return new LendTicketPeriodBottomSheetArgs(__nav_haku_arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LendTicketPeriodBottomSheetArgsBuilder setPeriodArray(@NonNull int[] periodArray) {
      if (periodArray == null) {
        throw new IllegalArgumentException("Argument \"periodArray\" is marked as non-null but was passed a null value.");
      }
      this.__nav_haku_arguments.put("periodArray", periodArray);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public int[] getPeriodArray() {
      return (int[])this.__nav_haku_arguments.get("periodArray");
    }
  }
}
