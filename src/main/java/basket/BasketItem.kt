package basket

/**
 * The basket kept in the app storage between purchases; stored and read back as a whole.
 */
class BasketItem
