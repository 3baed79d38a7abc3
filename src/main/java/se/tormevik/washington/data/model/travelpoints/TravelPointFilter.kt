/*
 * Keeps the suggestions where some word of the name starts with the search text, with both
 * lowercased and æ, ø mapped to ä, ö.
 */
package se.tormevik.washington.data.model.travelpoints

fun List<TravelPointSuggestion>.filterByName(name: String?): List<TravelPointSuggestion> {
	val search = normalizeName(name)
	return filter { matchesAnyWordPrefix(normalizeName(it.point.name), search) }
}

/**
 * Recurses past each space: "central station" with "sta" fails at the start, then matches
 * "station"; an empty query matches nothing.
 */
private fun matchesAnyWordPrefix(str: String?, query: String?): Boolean {
	val full = str ?: ""
	val search = query ?: ""
	val spaceIndex = full.indexOf(' ')
	return when {
		full.isEmpty() || search.isEmpty() -> false
		full.startsWith(search) -> true
		spaceIndex != -1 -> matchesAnyWordPrefix(full.substring(spaceIndex + 1), search)
		else -> false
	}
}

private fun normalizeName(value: String?): String = (value ?: "").lowercase().replace("æ", "ä").replace("ø", "ö")
