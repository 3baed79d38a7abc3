/*
 * Shows a screen where the user types a voucher code, looks it up through VoucherViewModel and
 * reacts to the result. Everything below the text field is driven by the view model's codeResult
 * state. An inline error appears under the field. A success opens a confirm dialog that returns to
 * the vouchers list. A logged-out result opens a logged-out dialog, and any other non-success
 * result goes to a progress indicator with retry. Screen tracking is done explicitly in onStart
 * while shouldTrackScreen returns false.
 */
package se.tormevik.washington.vouchers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.washington.compose.ColorToken
import se.tormevik.washington.compose.ItemSpacing
import se.tormevik.washington.compose.NimButton
import se.tormevik.washington.compose.NimConfirmDialog
import se.tormevik.washington.compose.NimLoggedOutErrorDialog
import se.tormevik.washington.compose.NimProgressIndicator
import se.tormevik.washington.compose.NimScaffold
import se.tormevik.washington.compose.NimText
import se.tormevik.washington.compose.NimTextField
import se.tormevik.washington.compose.NimToolbar
import se.tormevik.washington.compose.horizontalPagePaddingWithToolbar
import se.tormevik.washington.compose.nimItemSpacing
import se.tormevik.washington.compose.nimTextStyle
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.PriceFormatter

class AddVoucherComposeFragment : WashingtonBaseFragment() {

    companion object {
        /**
         * The add button is enabled only at exactly 8 or 12 characters, and 12 is also the hard
         * cap on input length.
         */
        private const val SHORT_CODE_LENGTH  = 8
        private const val MAX_CODE_LENGTH    = 12
    }

    /**
     * Obtained with viewModels(), so the view model is scoped to this fragment and survives
     * recomposition and configuration changes.
     */
    private val viewModel22: VoucherViewModel by viewModels()

    @Composable
    private fun ComposeScreen() {
        NimScaffold(
            topBar = {
                NimToolbar(
                    title = stringResource(R.string.vouchers_add_voucher_title),
                    onBack = {
                        navigateUpAction()
                    }
                )
            },
            content = {
                ScrollableContent(it)
            }
        )
    }

    @Composable
    private fun ScrollableContent(
        paddingValues: PaddingValues
    ) {
        val context = LocalContext.current
        // A null result shows nothing extra: no field error, no dialog and no progress indicator.
        val result = viewModel22.codeResult.collectAsState()
        // Kept with remember rather than rememberSaveable, so the typed code survives
        // recomposition but not recreation of the fragment's view.
        var code by remember { mutableStateOf("") }

        val focusRequester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontalPagePaddingWithToolbar()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            NimText(
                modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.nim_card_margin_horizontal), vertical = 0.dp),
                text = stringResource(id = R.string.vouchers_add_description),
                style = nimTextStyle(colorToken = ColorToken.OnPageBackground)
            )

            NimTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = nimItemSpacing(ItemSpacing.Medium))
                    .focusRequester(focusRequester),
                value = code,
                label = stringResource(R.string.vouchers_voucher_code),
                isError = result.value?.isInline() == true,
                errorText = if (result.value?.isInline() == true) {
                    // Prefers a non-empty message title, falls back to the details, and shows an
                    // empty string if both are missing.
                    result.value?.uiState?.firstMessageTitle?.takeIf { it.isNotEmpty() }
                        ?: result.value?.uiState?.firstMessageDetails.orEmpty()
                } else "",
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword
                ),
                onValueChange = {
                    viewModel22.clearCodeResult()
                    if (it.length <= MAX_CODE_LENGTH) {
                        // Reached only for text of at most 12 characters. A 13-character paste is
                        // dropped whole and the previous code kept, although the result was
                        // already cleared on that same change.
                        code = it
                    }
                },
                onClearClick = {
                    code = ""
                }
            )

            // Enablement checks the untrimmed length while the lookup sends the trimmed code, so
            // 10 characters leaves the button disabled but 8 or 12 enables it.
            NimButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = nimItemSpacing(ItemSpacing.Medium)),
                title = stringResource(R.string.vouchers_add),
                enabled = code.length == SHORT_CODE_LENGTH || code.length == MAX_CODE_LENGTH,
                onClick = {
                    focusManager.clearFocus()
                    viewModel22.lookupByCode(code.trim())
                }
            )
        }

        // A successful result's data is cast to Voucher to fill in the code and the formatted
        // amount, with a missing amount shown as zero.
        result.value?.takeIf { it.isSuccess() }?.data?.let {
            val voucher = it as Voucher
            // The dismiss handler does nothing, so only confirming leaves. Confirming pops back to
            // vouchersComposeFragment, which stays on the stack.
            NimConfirmDialog(
                modifier = Modifier,
                title = stringResource(R.string.vouchers_voucher_added_dialog_header),
                body = stringResource(R.string.vouchers_voucher_added_dialog_text, voucher.voucherCode.orEmpty(), PriceFormatter.formatPrice(voucher.amount2.bigDecimalOrZero(), context)),
                onConfirm = {
                    this@AddVoucherComposeFragment.popBackStackToSafely(R.id.vouchersComposeFragment, false)
                },
                onDismissRequest = {}
            )
        }

        // Inline errors are skipped here because the text field already shows them. Both ways of
        // closing the logged-out dialog clear the result, which removes it on the next
        // recomposition.
        result.value?.takeUnless { it.isSuccess() }?.let {
            if (it.isUserLoggedOut()) {
                NimLoggedOutErrorDialog(
                    onConfirm = { viewModel22.clearCodeResult() },
                    onDismissRequest = { viewModel22.clearCodeResult() }
                )
            } else if (!it.isInline()) {
                // The retry reads the code at the moment of retry, so edits made since the failed
                // lookup are what get sent.
                NimProgressIndicator(
                    modifier = Modifier.padding(paddingValues),
                    error = it,
                    loadingText = stringResource(R.string.vouchers_adding_voucher),
                    onRetry = { viewModel22.lookupByCode(code.trim()) }
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Screen tracking runs on every start, including each return to this screen, with the
        // add-voucher suffix.
        AppContainer.infoProvider.trackScreenWithSuffix(requireActivity(), R.string.screen_add_voucher)
    }

    @Preview()
    @Composable
    fun TestComposeScreen() {
        // The preview renders the same tree that onCreateView sets as content.
        ComposeScreen()
    }

    override fun shouldTrackScreen(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment view's lifecycle, so state held with
        // remember ends when the view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ComposeScreen()
        }
    }
}
