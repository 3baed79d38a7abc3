/*
 * Result model that exposes a guid and an id as public, mutable string fields.
 */
package se.tormevik.washington.data.model;

public class IdentifiedItem extends BaseResultDataModel
{
    public String guid;
    public String id;
}
