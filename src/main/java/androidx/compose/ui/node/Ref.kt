/*
 * Holds a single mutable value of type T, null until assigned.
 */
package androidx.compose.ui.node

class Ref<T> {
    var value: T? = null
}
