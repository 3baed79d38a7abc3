/*
 * Holds cached geometries, split into those to fetch and those already current.
 */
package se.tormevik.washington.data.model

class AreaSyncStatus(var areasToFetch: List<CachedGeometry>, var areasUpToDate: List<CachedGeometry>)
