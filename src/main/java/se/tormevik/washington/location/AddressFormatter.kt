package se.tormevik.washington.location

import android.location.Address

/**
 * Formats an address into a short label. The first matching rule decides the result:
 * * No address lines                                            --> No Address
 * * First address line contains "Unnamed Road"                  --> Use second last address element
 * * Thoroughfare and subThoroughfare, subThoroughfare equals postal code --> Use thoroughfare
 * * Thoroughfare with subThoroughfare                           --> Use thoroughfare WhiteSpace subThoroughfare
 * * Thoroughfare equals featureName and is at most 3 characters --> Use second last address element
 * * Thoroughfare equals featureName                             --> Use thoroughfare
 * * Locality and premises with a value                          --> Use locality WhiteSpace premises
 * * Premises with a value                                       --> Use premises
 * * SubLocality with subThoroughfare equal to featureName       --> Use second last address element
 * * SubLocality with featureName                                --> Use featureName
 * * Anything else                                               --> Use second last address element
 */
object AddressFormatter {

    private const val NO_ADDRESS                = "No Address"

    private const val UNNAMED_ROAD              = "Unnamed Road"

    private const val MAX_SHORT_NAME_LENGTH     = 3

    private const val FIRST_LINE_INDEX          = 0

    @JvmStatic
    /**
     * Produces a label for the given address following the rules described on [AddressFormatter].
     * A null address gives "No Address".
     */
    fun formatAddress(address: Address?): String {
        // A null address is handled here so every helper below can take a non-null Address.
        if (address == null) return NO_ADDRESS

        // Branch order is the rule order in the class doc; moving a branch changes which rule
        // wins, for example the postal-code check must precede the general
        // thoroughfare-with-number check.
        return when {
            hasNoAddressLines(address)                  -> NO_ADDRESS
            isUnnamedRoad(address)                      -> getAddressLabel(address)
            // Used when the street number equals the postal code, so only the street name is
            // shown.
            isSubThoroughfareEqualPostalCode(address)   -> address.thoroughfare
            hasThoroughfareAndSubThoroughfare(address)  -> "${address.thoroughfare} ${address.subThoroughfare}"
            // Must come before the thoroughfare-equals-featureName branch, which would otherwise
            // also match names of three characters or fewer.
            isShortNamedThoroughfare(address)           -> getAddressLabel(address)
            isThoroughfareFeatureName(address)          -> address.thoroughfare
            hasLocalityAndPremises(address)             -> "${address.locality} ${address.premises}"
            hasPremises(address)                        -> address.premises
            isSubThoroughfareFeatureName(address)       -> getAddressLabel(address)
            hasSubLocalityAndFeatureName(address)       -> address.featureName
            else                                        -> getAddressLabel(address)
        }
    }

    /**
     * Only null is tested, so an empty premises string still counts as a value.
     */
    private fun hasLocalityAndPremises(address: Address): Boolean = address.locality != null && address.premises != null

    private fun hasPremises(address: Address): Boolean = address.premises != null

    private fun isShortNamedThoroughfare(address: Address): Boolean = address.thoroughfare != null
            && address.thoroughfare == address.featureName && address.featureName.length <= MAX_SHORT_NAME_LENGTH

    private fun isThoroughfareFeatureName(address: Address): Boolean =
        address.thoroughfare != null && address.thoroughfare == address.featureName

    private fun hasThoroughfareAndSubThoroughfare(address: Address): Boolean =
        address.thoroughfare != null && address.subThoroughfare != null

    private fun hasNoAddressLines(address: Address): Boolean =
        address.maxAddressLineIndex == -1

    private fun isSubThoroughfareFeatureName(address: Address): Boolean =
        address.subLocality != null && address.subThoroughfare == address.featureName

    private fun isSubThoroughfareEqualPostalCode(address: Address): Boolean =
        address.thoroughfare != null && address.subThoroughfare != null && address.subThoroughfare == address.postalCode

    /**
     * Only the first address line is inspected; the constant is compiled as a regex, so matching
     * is case-sensitive.
     */
    private fun isUnnamedRoad(address: Address): Boolean {
        val addressLine = address.getAddressLine(FIRST_LINE_INDEX)
        return addressLine?.let { UNNAMED_ROAD.toRegex().containsMatchIn(it) } ?: false
    }

    private fun hasSubLocalityAndFeatureName(address: Address): Boolean =
        address.subLocality != null && address.featureName != null

    /**
     * Returns the second last comma-separated element of the first address line, trimmed.
     * If the line has no comma, the whole first address line is returned.
     * Without address lines, "No Address" is returned.
     */
    private fun getAddressLabel(address: Address): String {
        // Guards getAddressLine(0), which the other branches may call on an address with no lines.
        if (hasNoAddressLines(address)) return NO_ADDRESS

        val addressLine = address.getAddressLine(FIRST_LINE_INDEX)
        // Example: "Storgatan 1, 211 22 Malmö, Sweden" splits into three parts, and the second
        // last, "211 22 Malmö", is returned trimmed.
        val addressLineComponents = addressLine.split(",")
        return if (addressLineComponents.lastIndex > 0) {
            addressLineComponents[addressLineComponents.lastIndex - 1].trim()
        } else {
            // With no comma the untrimmed first line is returned.
            address.getAddressLine(FIRST_LINE_INDEX)
        }
    }

    @JvmStatic
    fun describeAddresses(addresses: MutableList<Address>?): String {
        // Only the first address is described; null or empty input gives an empty string.
        if (addresses.isNullOrEmpty()) return  ""
        val singleAddress = addresses[0]
        val addressList: MutableList<String> = mutableListOf()

        addressList += "thoroughfare: ${singleAddress.thoroughfare}, "
        addressList += "subThoroughfare: ${singleAddress.subThoroughfare}, "
        addressList += "locality: ${singleAddress.locality}, "
        addressList += "subLocality: ${singleAddress.subLocality}, "
        addressList += "featureName: ${singleAddress.featureName}, "
        addressList += "postalCode: ${singleAddress.postalCode}, "
        addressList += "premises: ${singleAddress.premises}, "

        // The first address line is included only when at least one line exists.
        if (singleAddress.maxAddressLineIndex >= 0) {
            addressList += "addressLine(0): ${singleAddress.getAddressLine(FIRST_LINE_INDEX)}, "
        }

        addressList += "longitude: ${singleAddress.longitude}, "
        addressList += "latitude: ${singleAddress.latitude}"

        return addressList.joinToString(separator = "")
    }

}
