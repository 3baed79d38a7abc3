package se.tormevik.washington.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ErrorMessageDataModel
import se.tormevik.washington.data.dataprovider.DataResult

/**
 * Lazy item content class responsible for displaying error message content inside a LazyColumn item.
 *
 * @param items List of error message data models to display.
 * @param dataState Current data result state for determining retry button visibility.
 * @param retryCallback Callback to invoke when retry button is clicked.
 */
class ErrorMessageItemContent(
    private val items: List<ErrorMessageDataModel>,
    private val dataState: DataResult,
    private val retryCallback: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, otherwise the list access throws.
        val model = items[index]
        // A null title or body is shown as an empty string rather than skipped.
        NimText(text = model.titleText ?: "", style = nimTextStyle(textSize = TextSize.Medium))
        NimText(
            modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Small)),
            text = model.bodyText ?: ""
        )
        // The retry button appears only when dataState reports data; otherwise only the text is
        // shown.
        if (dataState.hasData()) {
            NimButton(
                modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Large)),
                text = stringResource(R.string.retry_button),
                onClick = retryCallback
            )
        }
    }
}
