/*
 * Abstract account result whose equality and hash depend only on its nested AccountInformation,
 * which in turn compares all five of its fields, so hash codes stay consistent with equality.
 */
package app.account.model

import java.io.Serializable
import java.util.Objects
import se.tormevik.washington.data.model.BaseResultDataModel

abstract class AccountModel : BaseResultDataModel(), Serializable {
    var accountInformation: AccountInformation? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using `is` means different AccountModel subclasses never
        // compare equal, which keeps equality symmetric.
        if (other == null || javaClass != other.javaClass) return false

        other as AccountModel

        return accountInformation == other.accountInformation
    }

    override fun hashCode(): Int {
        // With no information set, Objects.hash(null) gives 31, so all such models of one subclass
        // hash alike and are equal.
        return Objects.hash(accountInformation)
    }

    class AccountInformation {
        private var completeInformationWebView: WebViewDataModel? = null
        /**
         * Token, nonce and traveller id can be assigned only inside this class, while username is
         * freely writable.
         */
        var myAccountToken: String? = null
            private set
        var nonce: String? = null
            private set
        var travellerId: String? = null
            private set
        var username: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as AccountInformation

            return myAccountToken == other.myAccountToken &&
                    username == other.username &&
                    completeInformationWebView == other.completeInformationWebView &&
                    travellerId == other.travellerId &&
                    nonce == other.nonce
        }

        override fun hashCode(): Int {
            return Objects.hash(
                myAccountToken,
                username,
                completeInformationWebView,
                travellerId,
                nonce
            )
        }
    }
}
