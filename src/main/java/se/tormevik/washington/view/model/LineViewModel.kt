/*
 * Holds the display data for one line or leg of travel, and turns its fields into text for the
 * screen. The text comes from the name, number and destination, and any part that is empty is left
 * out. The travel mode alone decides the flags and the localized short label. Equality looks only
 * at the identifying fields, so two copies with different colours or distance are the same model.
 */
package se.tormevik.washington.view.model

import android.content.Context
import java.io.Serializable
import java.util.Objects
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.TravelMode

data class LineViewModel constructor(
    val name: String,
    val type: TravelMode,
    val number: String,
    val lineNumber: String,
    val lineNumberString: String,
    val color: Int,
    val outlineColor: Int,
    val distance: String,
    val towards: String,
    val runNo: String,
) : Serializable {

    /**
     * Gives "Bus 12" for name "Bus" and number "12", and only "Bus" when the number is empty.
     */
    fun getNameWithNumber(): String = when(number.isEmpty()) {
        false -> "$name $number"
        true -> name
    }

    val isChange: Boolean
        get() = type == TravelMode.Change

    val isChangeWalk: Boolean
        get() = type == TravelMode.ChangeWalk

    val isWalk: Boolean
        get() = type == TravelMode.Walk

    /**
     * Both train modes count as a train, and so both get the train label.
     */
    val isTrain: Boolean
        get() = type == TravelMode.Train || type == TravelMode.TrainOresund

    val isBus: Boolean
        get() = type == TravelMode.Bus

    val fullDescription: String
        get() = buildString {
            append(name)
            // Each empty part is skipped together with its space, so name "Bus", no number and
            // towards "Centrum" gives "Bus Centrum".
            number.takeIf { it.isNotEmpty() }?.let {
                append(" ")
                append(it)
            }
            towards.takeIf { it.isNotEmpty() }?.let {
                append(" ")
                append(it)
            }
        }

    /**
     * Bus is checked before train, and every other mode falls back to the plain name with number.
     */
    fun getLocalizedLabel(context: Context): String = when( isBus ) {
        true -> context.getString( R.string.line_type_short_bus_with_number, number)
        false -> when(isTrain) {
            true -> context.getString( R.string.line_type_short_train_with_number, number)
            false -> getNameWithNumber()
        }
    }

    // Only identifying fields take part; display string, colours and distance are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is LineViewModel) return false
        return (other.name == name) and (other.number == number) and (other.towards == towards) and
            (other.lineNumber == lineNumber) and (other.runNo == runNo) and (other.type == type)
    }

    /**
     * Hashes exactly the fields that equals compares, so equal models always hash the same.
     */
    override fun hashCode(): Int = Objects.hash(name, number, towards, lineNumber, runNo, type)

}
