/*
 * Builds a settings screen with two rows, one for clearing past searches and one for clearing
 * favourite journeys. Each row's header comes from a ClearTarget entry, and bindDescription is
 * called again whenever the observed data changes. The favourites row tracks whether any journey
 * in previousJourneysObservable is a favourite. The searches row tracks whether any non-favourite
 * journey or stored travel point suggestion exists. Button clicks call view models shared with the
 * activity, and the observers then pick up the changed data.
 */
package se.tormevik.washington.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.LiveDataCombiner
import se.tormevik.washington.databinding.FragmentClearHistoryBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.search.SearchViewModel
import se.tormevik.washington.view.model.JourneySearchViewModel

class ClearHistoryFragment: WashingtonBaseFragment() {
  /**
   * activityViewModels shares these instances with the host activity, so clearing here changes the
   * same state other screens of that activity observe.
   */
  private val historyViewModel by activityViewModels<JourneySearchViewModel>()
  private val searchViewModel by activityViewModels<SearchViewModel>()

  /**
   * Non-null only between onCreateView and onDestroyView, so observers read it with binding?.let.
   */
  private var binding: FragmentClearHistoryBinding? = null
  override fun shouldTrackScreen(): Boolean = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val localBinding = FragmentClearHistoryBinding.inflate(inflater, container, false)

    localBinding.clearSearches.bindHeader(ClearTarget.SEARCHES)
    localBinding.clearFavourites.bindHeader(ClearTarget.FAVOURITES)
    localBinding.clearSearches.clearButton.setOnClickListener {
      onClearSearchesClick()
    }

    localBinding.clearFavourites.clearButton.setOnClickListener {
      onClearFavouritesClick()
    }

    localBinding.toolbar.toolbar.apply {
      title = getString(R.string.settings_clear_history_title)
      setupToolbarNavigation(this, false)
    }

    // Stored so the observers below can reach the views after onCreateView returns.
    binding = localBinding

    // An empty journey list makes any return false, so the favourites row is bound with false.
    historyViewModel.previousJourneysObservable.map { journeys ->
      journeys.any { journey ->
        journey.isFavourite
      }
    }.observe(viewLifecycleOwner, { hasFavorites ->
      binding?.let { b ->
        b.clearFavourites.bindDescription(hasFavorites, ClearTarget.FAVOURITES)
      }
    })

    // Searches can be cleared while there are non-favourite journeys or stored travel point searches
    LiveDataCombiner.combine2(
      historyViewModel.previousJourneysObservable.map { journeys ->
        journeys.any { journey ->
          !journey.isFavourite
        }
      },
      AppContainer.travelPointSearchRepository
          .travelPointSuggestionsFlow
          .asLiveData()
          .map { hits ->
            hits.isNotEmpty()
          },
    ) { hasItems, hasSearchInDb ->
      hasItems == true || hasSearchInDb == true
    }.observe(viewLifecycleOwner) { hasSearches ->
      binding?.let { b ->
        b.clearSearches.bindDescription(hasSearches, ClearTarget.SEARCHES)
      }
    }

    return binding?.root
  }

  private fun onClearSearchesClick() {
    // Both view models are cleared, so search state held by either is removed.
    historyViewModel.removeAllSearch()
    searchViewModel.clearHistory()
  }

  private fun onClearFavouritesClick() {
    // Favourites are unmarked rather than deleted, so any such journeys become non-favourite and
    // make the searches row's check true.
    historyViewModel.unmarkAllFavouriteJourneys()
  }

  override fun onDestroyView() {
    // Dropped here so the fragment stops holding the destroyed view hierarchy.
    binding = null
    super.onDestroyView()
  }

  /**
   * Holds the resource ids for one clearable row, used by bindHeader and bindDescription, with
   * separate strings for the normal and cleared descriptions.
   */
  enum class ClearTarget(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @StringRes val descriptionCleared: Int
  ) {
    SEARCHES(
      iconRes = R.drawable.ic_navbar_search,
      titleRes = R.string.settings_clear_history_searches_title,
      descriptionRes = R.string.settings_clear_history_searches_description,
      descriptionCleared = R.string.settings_clear_history_searches_description_cleared,
    ),
    FAVOURITES(
      iconRes = R.drawable.ic_favourite_filled,
      titleRes = R.string.settings_clear_history_favourites_title,
      descriptionRes = R.string.settings_clear_history_favourites_description,
      descriptionCleared = R.string.settings_clear_history_favourites_description_cleared
    ),
  }
}
