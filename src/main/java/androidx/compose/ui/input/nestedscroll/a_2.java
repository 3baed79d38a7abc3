/*
 * Each method ignores its arguments and returns a constant: b and d give Offset zero, while i and
 * j give Velocity zero boxed as an object. The methods taking a Continuation return that value
 * directly and never resume it, which under Kotlin's coroutine convention means they finish
 * without suspending. e through h add a second layer of forwarding: e calls a, which calls i; g
 * calls c, which calls j; f calls b; h calls d.
 */
package androidx.compose.ui.input.nestedscroll;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.unit.Velocity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

// Default bodies of NestedScrollConnection: nothing is consumed, zero offsets and velocities are returned.
public final class a_2 {
   @Nullable
   public static Object a(NestedScrollConnection connection, long consumed, long available, @NotNull Continuation continuation) {
      return i(connection, consumed, available, continuation);
   }

   public static long b(NestedScrollConnection connection, long consumed, long available, int source) {
      return Offset.Companion.getZero_F1C5BW0();
   }

   @Nullable
   public static Object c(NestedScrollConnection connection, long available, @NotNull Continuation continuation) {
      return j(connection, available, continuation);
   }

   public static long d(NestedScrollConnection connection, long available, int source) {
      return Offset.Companion.getZero_F1C5BW0();
   }

   public static Object e(NestedScrollConnection connection, long consumed, long available, Continuation continuation) {
      return a(connection, consumed, available, continuation);
   }

   public static long f(NestedScrollConnection connection, long consumed, long available, int source) {
      return b(connection, consumed, available, source);
   }

   public static Object g(NestedScrollConnection connection, long available, Continuation continuation) {
      return c(connection, available, continuation);
   }

   public static long h(NestedScrollConnection connection, long available, int source) {
      return d(connection, available, source);
   }

   public static Object i(NestedScrollConnection connection, long consumed, long available, Continuation<? super Velocity> continuation) {
      // box_impl wraps the packed primitive velocity so it can be returned as the Object result a
      // suspending call expects.
      return Velocity.box_impl(Velocity.Companion.getZero_9UxMQ8M());
   }

   public static Object j(NestedScrollConnection connection, long available, Continuation<? super Velocity> continuation) {
      return Velocity.box_impl(Velocity.Companion.getZero_9UxMQ8M());
   }
}
