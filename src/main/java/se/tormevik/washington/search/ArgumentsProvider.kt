/*
 * Returns the fragment's arguments Bundle when invoked, and throws IllegalStateException if the
 * fragment has no arguments set.
 */
package se.tormevik.washington.search

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class ArgumentsProvider(

    private val fragment: Fragment

) : kotlin.Function0<Bundle> {

    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")

}
