/*
 * Serializable id and name pair whose equality and hash use both fields, so two instances match
 * only when both fields are equal.
 */
package se.tormevik.washington.data.model.purchase;

import java.io.Serializable;
import java.util.Objects;

public class IdName
        implements Serializable
{
    public String id;
    public String name;

    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        IdName idName = (IdName)o;
        // Objects.equals lets either field be null: two nulls count as equal, and no exception is
        // thrown.
        return (Objects.equals(this.id, idName.id)) && (Objects.equals(this.name, idName.name));
    }

    public int hashCode()
    {
        return Objects.hash(new Object[] { this.id, this.name });
    }
}
