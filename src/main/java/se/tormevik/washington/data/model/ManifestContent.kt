package se.tormevik.washington.data.model

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

/**
 * Groups the signed participant manifest with its tickets. Being Serializable, both nested types
 * must also be Serializable for the whole object to be written.
 */
@StabilityInferred(parameters = 0)
data class ManifestContent(
    val signedParticipantManifest: SignedParticipantManifest,
    val tickets: List<Ticket>
) : Serializable {
    // The text form is labelled "Content", not the class name.
    override fun toString(): String =
        "Content(signedParticipantManifest=" + signedParticipantManifest + ", tickets=" + tickets + ")"
}
