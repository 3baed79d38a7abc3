package se.tormevik.washington.information

/**
 * The name the app container and its callers give the information repository.
 */
typealias InformationProvider = InformationRepository
