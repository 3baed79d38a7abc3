package se.tormevik.washington.search

// Data key for passing and receiving redo search on return
private const val redoSearchOnReturn = "REDO_SEARCH_ON_RETURN"
