/*
 * Empty final class with no members or behaviour.
 */
package se.tormevik.washington.data.dataprovider;

public final class ProviderPlaceholder
{
}
