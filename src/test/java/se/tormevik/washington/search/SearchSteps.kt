package se.tormevik.washington.search

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.AppStart.Companion.settle
import se.tormevik.washington.AppStart.Companion.texts
import se.tormevik.washington.MainActivity
import se.tormevik.washington.view.NimDoubleSearchView
import se.tormevik.washington.view.model.JourneySearchViewModel

/** Test steps on the journey planner's screens, as a user takes them. */
internal fun MainActivity.nav() = findNavController(R.id.fragmentContainer)

internal fun MainActivity.journeys() = ViewModelProvider(this)[JourneySearchViewModel::class.java]

internal fun MainActivity.points() = ViewModelProvider(this)[SearchViewModel::class.java]

/** Types [text] into the from or to field of the point selection and picks the suggestion named [pick]. */
internal fun MainActivity.choose(from: Boolean, text: String, pick: String) {
    val search = findViewById<NimDoubleSearchView>(R.id.doubleSearchView)
    if (from) search.focusFromField() else search.focusToField()
    settle()
    if (from) search.setFromText(text) else search.setToText(text)
    settle()
    val list = findViewById<RecyclerView>(R.id.searchResultView)
    AppStart.click(list.rowWith(pick))
}

/** From the dashboard's from field: both points chosen by name, which opens the results. */
internal fun MainActivity.searchFromDashboard(from: String, to: String) {
    AppStart.click(findViewById<View>(R.id.fromField))
    choose(true, from.take(5), from)
    choose(false, to.take(5), to)
}

/** The list row showing [text]. */
internal fun RecyclerView.rowWith(text: String): View =
    (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }
