/*
 * A list of bundle sync models, wrapped as a BaseResultDataModel result.
 */
package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.BaseResultDataModel
import se.tormevik.washington.data.model.BoBBundleSyncDataModel

data class BundlesList(
    val bundles: List<BoBBundleSyncDataModel>
): BaseResultDataModel()
