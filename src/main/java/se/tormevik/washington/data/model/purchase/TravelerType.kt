/*
 * Maps traveler category strings to enum constants and picks drawables for them. fromValue scans
 * the constants by their stored string and falls back to Undefined, and both drawable helpers go
 * through it.
 */
package se.tormevik.washington.data.model.purchase

import androidx.annotation.DrawableRes
import kotlin.jvm.JvmStatic
import se.ostgotatrafiken.washington.R

enum class TravelerType(private val value: String) {
    /**
     * Adult is matched by the string "Regular", not by its own name.
     */
    Adult("Regular"),
    Youth("Youth"),
    Student("Student"),
    Senior("Senior"),
    //Fallback when no known value matches
    Undefined("");

    companion object {
        fun fromValue(name: String): TravelerType {
            for (enumInstance in values())
                // The comparison is exact and case-sensitive, so "regular" yields Undefined.
                if (enumInstance.value == name) return enumInstance
            return Undefined
        }

        fun getDefault(): TravelerType {
            return Adult
        }

        @JvmStatic
        @DrawableRes
        fun getTravelerIcon(travelerType: String): Int {
            // Adult, Undefined and any unknown string all get the adult icon, and Youth gets the
            // child icon.
            return when (fromValue(travelerType)) {
                Youth -> R.drawable.ic_tickets_person_child
                Student -> R.drawable.ic_tickets_person_student
                Senior -> R.drawable.ic_tickets_person_senior
                else -> R.drawable.ic_tickets_person_adult
            }
        }
        
        /**
         * Returns a drawable id only for Student and null for every other type.
         */
        fun getStudentSymbolRes(travelerType: String) = when (fromValue(travelerType)) {
            Student -> R.drawable.ic_student_travel_symbol
            else -> null
        }
    }
}
