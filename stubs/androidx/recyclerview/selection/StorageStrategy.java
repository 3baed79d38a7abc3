// Stand-in for androidx.recyclerview:recyclerview-selection (not served): the members the app calls.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;

/** How selection keys would be saved; the stand-in keeps the selection in memory only. */
public abstract class StorageStrategy<K> {

    @NonNull
    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>() {
        };
    }

    @NonNull
    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<Long>() {
        };
    }
}
