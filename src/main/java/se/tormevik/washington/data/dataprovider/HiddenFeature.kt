package se.tormevik.washington.data.dataprovider

enum class HiddenFeature(
    val value: String,
    val includeInProductionBuilds: Boolean = true
) {
    SYDTAXA_2("Sydtaxa2", false),
    NEW_TICKET_SYNC("newTicketSync");

    companion object {
        fun find(keyword: String): HiddenFeature? {
            for (feature in HiddenFeature.values()) {
                if (feature.value.equals(keyword, ignoreCase = true)) {
                    return feature
                }
            }
            return null
        }
    }
}
