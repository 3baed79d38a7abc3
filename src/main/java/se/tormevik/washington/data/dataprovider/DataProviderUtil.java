/*
 * Empty final class in the data provider package; it declares no members.
 */
package se.tormevik.washington.data.dataprovider;

public final class DataProviderUtil {
}
