package app.account.model

/**
 * A permit of the customer profile, as the login response lists it; nothing reads its fields yet.
 */
class JourneyFilterRepository
