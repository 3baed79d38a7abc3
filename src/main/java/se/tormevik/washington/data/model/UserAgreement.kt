/*
 * Result model holding agreement HTML in a mutable field.
 */
package se.tormevik.washington.data.model

data class UserAgreement(var html: String): BaseResultDataModel() {
    override fun toString(): String {
        return "UserAgreementDataModel(html=$html)"
    }
}
