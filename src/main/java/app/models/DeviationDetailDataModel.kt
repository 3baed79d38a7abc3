/*
 * Mutable record of one deviation version. Priority starts at Priority.LOW until setPrio runs, and
 * DeviationCase uses the first version's details as its priority code.
 */
package app.models

class DeviationDetailDataModel {
    private var details: String? = null
    private var timeStamp: String? = null
    private var prio = Priority.LOW
    val getDetails: String?
        get() = details
    val getPrio: Priority
        get() = prio
    val getTimeStamp: String?
        get() = timeStamp

    fun setDetails(details: String?) {
        this.details = details
    }

    fun setPrio(prio: Priority) {
        this.prio = prio
    }

    fun setTimeStamp(timeStamp: String?) {
        this.timeStamp = timeStamp
    }

}
