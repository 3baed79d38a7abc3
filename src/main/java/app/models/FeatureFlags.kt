package app.models

/**
 * These flags are used to control the visibility of beta test features in the app.
 */
data class FeatureFlags(
  val betaTestMenu: Boolean?,
  val betaTestFpkPopUp: Boolean?,
  val betaTestFpkBottomSheet: Boolean?
) {
  /**
   * Returns names only of flags that are exactly true. Null and false both count as off, and the
   * order follows declaration.
   */
  fun getEnabledFlagNames(): List<String> {
    return listOfNotNull(
      "betaTestMenu".takeIf { betaTestMenu == true },
      "betaTestFpkPopUp".takeIf { betaTestFpkPopUp == true },
      "betaTestFpkBottomSheet".takeIf { betaTestFpkBottomSheet == true }
    )
  }

}
