/*
 * Sorts tickets into three groups by comparing the local ticket refs with the refs the server
 * lists: server refs missing locally, local refs the server has updated, and local refs the server
 * no longer lists. Refs match only when both id and type string are equal. Every group holds
 * id/TicketKind pairs, so a ref whose type names no TicketKind is left out of all three.
 */
package se.tormevik.washington.ticket.sync

import se.tormevik.utilities.Logger
import se.tormevik.washington.DateUtils
import se.tormevik.washington.ticket.data.ResourceRef

object TicketMerger {
    private val TAG = TicketMerger::class.java.simpleName

    data class MergeResult(
        val resourcesNotInStorage: List<Pair<String, TicketKind>>,
        val resourcesModifiedOnServer: List<Pair<String, TicketKind>>,
        val resourcesOnlyInStorage: List<Pair<String, TicketKind>>
    )

    /**
     * Returns null when the type string matches no TicketKind name, and callers drop such refs
     * with mapNotNull.
     */
    private fun ResourceRef.toStatusPair(): Pair<String, TicketKind>? {
        val kind = TicketKind.values().firstOrNull { it.name == getResourceTypeValue() } ?: return null
        return getResourceIdValue() to kind
    }

    fun merge(
        resourcesOnServer: List<ResourceRef>,
        resourcesInStorage: List<ResourceRef>,
        forceAsPartial: Boolean
    ): MergeResult {
        Logger.verbose(TAG, "Attempting to merge ticket lists, num tickets on server: " +
            "${resourcesOnServer.size}, num tickets in storage: ${resourcesInStorage.size}")

        // The first list holds the local refs the server also lists, and the second holds those it
        // lacks. Each check scans the whole server list.
        val resources = resourcesInStorage.partition { resource ->
            resourcesOnServer.any { it.getResourceIdValue() == resource.getResourceIdValue() && it.getResourceTypeValue() == resource.getResourceTypeValue() }
        }

        val foundResourcesTuple = resources.first
        // A ref counts as modified when the server date is later, or when exactly one of the two
        // dates parses. Equal dates, or two dates that both fail to parse, count as unchanged.
        val modifiedResources = foundResourcesTuple.filter { storageResource ->
            val serverResource = resourcesOnServer.first { it.getResourceIdValue() == storageResource.getResourceIdValue() && it.getResourceTypeValue() == storageResource.getResourceTypeValue() }
            val serverDate = DateUtils.parseServerDate(serverResource.getLastUpdatedValue())
            val storageDate = DateUtils.parseServerDate(storageResource.getLastUpdatedValue())
            (serverDate != null && storageDate != null && serverDate.after(storageDate)) ||
                (serverDate != null && storageDate == null) ||
                (serverDate == null && storageDate != null)
        }.mapNotNull { it.toStatusPair() }

        val notInStorage = resourcesOnServer.mapNotNull { serverResource ->
            val found = resourcesInStorage.any { it.getResourceIdValue() == serverResource.getResourceIdValue() && it.getResourceTypeValue() == serverResource.getResourceTypeValue() }
            if (found) null else serverResource.toStatusPair()
        }

        val onlyInStorage = resources.second.mapNotNull { resource ->
            when {
                // With forceAsPartial every unmatched local ref is reported. Otherwise only refs
                // that are unused or borrowed are reported.
                forceAsPartial -> resource.toStatusPair()
                !resource.isUsedValue() || resource.isBorrowedValue() -> resource.toStatusPair()
                else -> null
            }
        }

        val mergeResult = MergeResult(notInStorage, modifiedResources, onlyInStorage)
        Logger.verbose(TAG, "Merge complete")
        return mergeResult
    }
}
