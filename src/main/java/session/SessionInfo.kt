package session

/**
 * Session details kept in the app storage; stored and read back as a whole.
 */
class SessionInfo
