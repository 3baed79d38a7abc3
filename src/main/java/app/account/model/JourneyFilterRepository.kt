package app.account.model

import profile.EntitlementType

/**
 * A permit of the customer profile, as the login response lists it; its type tells, for example,
 * a paratransit entitlement.
 */
class JourneyFilterRepository(val type: EntitlementType?)
