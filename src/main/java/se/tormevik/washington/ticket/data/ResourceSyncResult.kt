/*
 * Carries one sync response: account data, active, borrowed and lent resources, server time and an
 * optional cache tag.
 */
package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.BaseResultDataModel

data class ResourceSyncResult internal constructor(
         val accountInformation: AccountInformation?,
         val activeResources: List<ResourceRef>,
         val borrowedResources: List<BorrowedResource>?,
         val lentResources: List<BorrowedResource>?,
         val time: String,
         val cacheTag: String?,
         val notModified: Boolean? = false
) : BaseResultDataModel()
