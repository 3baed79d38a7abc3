/*
 * Holds one change record read from JSON, where the keys id2, operation and changes fill id,
 * diffType and changes, each nullable.
 */
package app.models

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import se.tormevik.washington.data.model.LocationPoint

class ItemChange
@VisibleForTesting
constructor(
    @SerializedName("id2")
    var id: String? = null,
    @SerializedName("operation")
    var diffType: ChangeType? = null,
    @SerializedName("changes")
    var changes: LocationPoint? = null)
