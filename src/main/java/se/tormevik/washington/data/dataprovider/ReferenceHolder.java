/*
 * Serializable box for one reference, readable only within this package through get.
 */
package se.tormevik.washington.data.dataprovider;

import java.io.Serializable;

public class ReferenceHolder<T> implements Serializable
{
    private T ref;

    public ReferenceHolder(T ref)
    {
        this.ref = ref;
    }

    T get()
    {
        return ref;
    }
}
