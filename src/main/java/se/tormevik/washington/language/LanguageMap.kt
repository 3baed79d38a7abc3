/*
 * Builds a map giving this same string for every supported language key.
 */
package se.tormevik.washington.language

fun String.toLanguageMap(): Map<String, String> {
    return AppLanguage.values().associate { it.key to this }
}
