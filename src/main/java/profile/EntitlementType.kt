package profile

/**
 * Kind of a permit in the customer profile.
 */
enum class EntitlementType {
    PARATRANSIT
}
