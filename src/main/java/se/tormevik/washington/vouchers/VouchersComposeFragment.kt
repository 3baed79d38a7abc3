/*
 * Shows the user's vouchers in a Compose screen inside a fragment, with their total, a prompt to
 * connect them to the account, and dialogs for the outcome of each request. onResume decides from
 * the registration status and the navigation argument whether to look up one voucher by id,
 * refresh the whole list, or send the user to number registration. The view model exposes three
 * flows: the voucher list, the id lookup result and the connect-action result. ScrollableContent
 * collects them and draws the list, then lays dialogs or progress indicators over it. Requests
 * started with this fragment's destination id as key are cancelled in onDestroyView, and
 * latestVoucherId on the view model keeps the same argument from being looked up twice.
 */
package se.tormevik.washington.vouchers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.MutableStateFlow
import java.math.BigDecimal
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.compose.ItemSpacing
import se.tormevik.washington.compose.NimButton
import se.tormevik.washington.compose.NimCard
import se.tormevik.washington.compose.NimConfirmDialog
import se.tormevik.washington.compose.NimConnectCard
import se.tormevik.washington.compose.NimLoggedOutErrorDialog
import se.tormevik.washington.compose.NimProgressIndicator
import se.tormevik.washington.compose.NimScaffold
import se.tormevik.washington.compose.NimText
import se.tormevik.washington.compose.NimToolbar
import se.tormevik.washington.compose.TextSize
import se.tormevik.washington.compose.horizontalPagePaddingWithToolbar
import se.tormevik.washington.compose.nimItemSpacing
import se.tormevik.washington.compose.nimTextStyle
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateSafelyToDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.language.AppLanguage
import se.tormevik.washington.numberregistration.RegisterReason
import se.tormevik.washington.numberregistration.RegistrationStatus
import se.tormevik.washington.DateUtils
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.ticket.PriceFormatter

class VouchersComposeFragment : WashingtonBaseFragment() {
    private val viewModel: VoucherViewModel by viewModels()
    private val navArgs: VouchersComposeFragmentArgs by navArgs()

    /**
     * This destination id is the key for view-model jobs (lookupById, loadActionVouchers,
     * cancelJob) and the origin for navigation to number registration and the add screen.
     */
    private val vouchersFragmentId = R.id.vouchersComposeFragment

    /**
     * Set to true in onResume when the voucher id from the arguments is already in the loaded
     * list, and reset to false by either button of the dialog it opens; as a StateFlow it makes
     * the composition redraw.
     */
    private val alreadyAddedFlow = MutableStateFlow(false)

    override fun shouldTrackScreen() = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view from the base class is discarded; only the ComposeView built below is returned
        // and shown.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view lifecycle rather than the fragment's, so flow
            // collection stops when the view is destroyed even if the fragment lives on in the
            // back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NimScaffold(
                    topBar = { NimToolbar(
                        title = stringResource(R.string.vouchers_header),
                        onBack = { navigateUpAction() })
                    },
                    content = { innerPadding -> ScrollableContent(innerPadding) }
                )
            }
        }
    }

    override fun onDestroyView() {
        // Cancelled before super so that a pending id lookup or connect request started under this
        // key does not finish against a destroyed view.
        viewModel.cancelJob(vouchersFragmentId)
        super.onDestroyView()
    }

    override fun onResume()
    {
        super.onResume()

        // An unregistered phone number skips all loading; the screen then either redirects once to
        // registration or stays empty.
        if (RegistrationStatus.isPhoneNumberRegistered()) {
            val voucherId = navArgs.voucherId
            // The view model outlives the view, so comparing with latestVoucherId stops a repeat
            // lookup on every resume. For example, with argument "ABC", the first resume stores it
            // and looks it up, and a later resume finds it equal and only refreshes the list.
            if (voucherId != null && voucherId != viewModel.latestVoucherId) {
                viewModel.latestVoucherId = voucherId

                // If the list has not loaded yet, data is null and the check is false, so the id
                // is looked up instead of being reported as already added.
                if (viewModel.ticketsFlow.value.data?.any { it.voucherId == voucherId } == true) {
                    alreadyAddedFlow.value = true
                    loadVouchers()
                }
                else{
                    showFragmentMessage(R.string.screen_add_voucher_by_id)
                    // An empty id gives null from takeIf, so the list is refreshed instead; a
                    // non-empty id goes to lookup, and the elvis branch is not taken because let
                    // returns Unit.
                    voucherId.takeIf { it.isNotEmpty() }?.let { addVoucherById(it) } ?: loadVouchers()
                }
            } else {
                loadVouchers()
            }
        } else if (arguments?.getBoolean(
                "AUTO_NAVIGATED_VOUCHERS_TO_NUMBER_REGISTRATION"
            ) != true
        ) {
            arguments?.putBoolean(
                "AUTO_NAVIGATED_VOUCHERS_TO_NUMBER_REGISTRATION",
                true
            )
            // Passes this destination and the ADD_VOUCHERS reason so the registration flow knows
            // where it came from and why.
            navigateSafely(
                GlobalNavDirections.actionToNumberRegistration(
                    vouchersFragmentId,
                    RegisterReason.ADD_VOUCHERS,
                )
            )
        }
    }

    @Composable
    private fun ScrollableContent(padding: PaddingValues) {
        val vouchersResult by viewModel.ticketsFlow.collectAsState()
        val idResult by viewModel.idResult.collectAsState()
        val actionResult by viewModel.actionResult.collectAsState()
        val alreadyAdded by alreadyAddedFlow.collectAsState()
        // These dialog flags live only in the composition and are not kept across recreation of
        // the view.
        var showConnectConfirm by remember { mutableStateOf(false) }
        var showLoggedOutError by remember { mutableStateOf(false) }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues = padding)
                .background(colorResource(id = R.color.pageBackgroundColorNim)),
            contentPadding = horizontalPagePaddingWithToolbar()
        ) {

            item(content = VouchersComposables.headerItemLambda)

            // The connect card needs a logged-in user and at least one voucher not yet connected;
            // a null list counts as none.
            if (LogoutManager.isLoggedIn()) {
                vouchersResult.let { voucherList ->
                    if (voucherList.data?.any { !it.isConnectedToAccount() } == true) {
                        item {
                            AlreadyAddedItem {
                                showConnectConfirm = it
                            }
                        }
                    }
                }
            }


            // Sorted by validToDate, so vouchers that expire first come first. The voucherCode is
            // the LazyColumn key, so codes must be unique within the list, because Compose rejects
            // duplicate keys.
            vouchersResult.data?.takeIf { it.isNotEmpty() }?.let { vouchers ->
                val voucherList = vouchers.sortedBy { it.validToDate }
                items(voucherList.size, key = { index -> voucherList[index].voucherCode }) { index ->
                    val voucher = voucherList[index]
                    NimCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = nimItemSpacing()),
                        content = { VoucherItemContent(voucher = voucher) }
                    )
                }

                // The total is taken from the unsorted data; the sum does not depend on order.
                item { TotalAmountItem(vouchersResult.data.orEmpty()) }
            }

            // The divider appears only when there are no vouchers, whether the data is null or
            // empty.
            if (vouchersResult.data.isNullOrEmpty()) {
                item(content = VouchersComposables.dividerLambda)
            }

            item {
                AddVouchersItem()
            }

        }

        if (showConnectConfirm) {
            NimConfirmDialog(
                modifier = Modifier,
                title = stringResource(R.string.vouchers_connect_confirm_dialog_header),
                body = stringResource(R.string.vouchers_connect_confirm_dialog_text),
                onConfirm = {
                    showConnectConfirm = false
                    viewModel.loadActionVouchers(vouchersFragmentId)
                },
                onDismissRequest = { showConnectConfirm = false },
                confirmText = stringResource(R.string.wallet_connect_tickets_confirm_caption),
                dismissText = stringResource(R.string.wallet_connect_tickets_abort_caption)
            )
        }

        if (alreadyAdded) {
            NimConfirmDialog(
                modifier = Modifier,
                title = stringResource(R.string.vouchers_voucher_already_added_dialog_header),
                onDismissRequest = { alreadyAddedFlow.value = false },
                onConfirm = { alreadyAddedFlow.value = false }
            )
        }

        if (showLoggedOutError) {
            NimLoggedOutErrorDialog(
                onConfirm = { showLoggedOutError = false },
                onDismissRequest = { showLoggedOutError = false })
        }

        // Any non-success list result is handled here. A logged-out result sets the flag during
        // composition, which triggers another composition that shows the logged-out dialog.
        // Otherwise the indicator shows loading or the error, and its retry refreshes with isRetry
        // set to true.
        vouchersResult.takeUnless { it.isSuccess() }?.let { managedResult ->
            if (managedResult.isUserLoggedOut()) {
                showLoggedOutError = true
            } else {
                NimProgressIndicator(
                    modifier = Modifier.padding(padding),
                    error = managedResult,
                    loadingText = stringResource(R.string.vouchers_loading),
                    onRetry = { loadVouchers(true) }
                )
            }
        }

        // A null actionResult means no connect action is pending; each dialog clears it through
        // the view model so it is not shown again.
        actionResult?.let { actionVoucherResult ->
            if (actionVoucherResult.isSuccess()) {
                NimConfirmDialog(
                    modifier = Modifier,
                    title = stringResource(R.string.vouchers_connect_confirmation_title),
                    body = stringResource(R.string.vouchers_connect_confirmation),
                    onDismissRequest = { viewModel.clearActionResult() },
                    onConfirm = { viewModel.clearActionResult() }
                )
            } else if (actionVoucherResult.isUserLoggedOut()) {
                showLoggedOutError = true
            } else {
                NimProgressIndicator(
                    modifier = Modifier.padding(padding),
                    error = actionVoucherResult,
                    loadingText = stringResource(R.string.vouchers_connecting_vouchers),
                    onRetry = { viewModel.loadActionVouchers(vouchersFragmentId)  }
                )
            }
        }

        idResult?.let { idVoucherResult ->
            if (idVoucherResult.isSuccess()) {
                // A missing voucher in a successful result still gives a dialog, with an empty
                // code and a price formatted from zero.
                val voucher = idVoucherResult.data
                NimConfirmDialog(
                    modifier = Modifier,
                    title = stringResource(R.string.vouchers_voucher_added_dialog_header),
                    body = stringResource(
                        R.string.vouchers_voucher_added_dialog_text,
                        voucher?.voucherCode ?: "",
                        PriceFormatter.formatPrice(voucher?.amount2.bigDecimalOrZero(), requireActivity())
                    ),
                    onDismissRequest = { viewModel.clearIdResult() },
                    onConfirm = { viewModel.clearIdResult() }
                )
            } else if (idVoucherResult.isUserLoggedOut()) {
                showLoggedOutError = true
            } else if (idVoucherResult.isInline()) {
                // Here the title comes from the first message details and the body from the first
                // message title.
                NimConfirmDialog(
                    modifier = Modifier,
                    title = idVoucherResult.uiState.firstMessageDetails,
                    body = idVoucherResult.uiState.firstMessageTitle,
                    onDismissRequest = { viewModel.clearIdResult() },
                    onConfirm = { viewModel.clearIdResult() }
                )
            } else {
                NimProgressIndicator(
                    modifier = Modifier.padding(padding),
                    error = idVoucherResult,
                    loadingText = stringResource(R.string.vouchers_adding_voucher),
                    onRetry = { navArgs.voucherId?.let { addVoucherById(it) } }
                )
            }
        }

    }

    @Composable
    private fun AlreadyAddedItem(
        onShowConnectConfirmChange: (Boolean) -> Unit
    ) {
        // A tap reports true to the caller, which opens the connect confirmation dialog in
        // ScrollableContent.
        NimConnectCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = nimItemSpacing(size = ItemSpacing.Medium)),
            connectTitle = stringResource(R.string.account_main_title),
            connectDescription = stringResource(R.string.connect_vouchers_description),
            onConnectClick = { onShowConnectConfirmChange(true) }
        )
    }

    @Composable
    private fun VoucherItemContent(voucher: Voucher) {
        Row(verticalAlignment = Alignment.CenterVertically)
        {
            // Connectable vouchers get a lock icon before the text.
            if (voucher.isConnectable()) {
                Image(
                    modifier = Modifier.padding(end = nimItemSpacing()),
                    painter = painterResource(id = R.drawable.ic_lock_list),
                    contentDescription = null,
                )
            }

            // The weighted column takes the width that is left, which pushes the amount to the end
            // of the row.
            Column(modifier = Modifier.weight(1.0f))
            {
                NimText(
                    text = voucher.voucherCode,
                    style = nimTextStyle(fontWeight = FontWeight.Medium),
                )

                NimText(
                    text = stringResource(R.string.vouchers_item_valid_countdown, DateUtils.formatRelativeDateTime(voucher.validToDate, false))
                )
            }

            NimText(
                modifier = Modifier
                    .padding(start = nimItemSpacing(size = ItemSpacing.Small))
                    .align(alignment = Alignment.Top),
                text = stringResource(id = R.string.price_sek, voucher.amount2)
            )
        }
    }

    @Composable
    private fun TotalAmountItem(value: List<Voucher>) {
        // Sums amount2 as BigDecimal, so no precision is lost before formatting. For example,
        // 50.00 and 25.5 add up to 75.50, which the Swedish locale prints as "75,50". The caller
        // shows this item only for a non-empty list.
        var amount = BigDecimal.valueOf(0L)
        value.forEach { voucher -> amount += voucher.amount2 }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.nim_card_margin_horizontal))
                .padding(top = nimItemSpacing())
        ) {
            NimText(
                modifier = Modifier.weight(1.0f),
                text = stringResource(id = R.string.vouchers_total_amount),
                style = nimTextStyle(textSize = TextSize.Large)
            )
            NimText(
                modifier = Modifier.padding(start = nimItemSpacing(size = ItemSpacing.Small)),
                text = stringResource(
                id = R.string.price_sek,
                String.format(AppLanguage.SWEDISH.locale, "%.2f", amount)
                ),
                style = nimTextStyle(textSize = TextSize.Large)
            )
        }
    }

    @Composable
    private fun AddVouchersItem() {
        // Opens the add-voucher screen, with this fragment's destination id given as the starting
        // point.
        NimButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = nimItemSpacing(size = ItemSpacing.Medium)),
            title = stringResource(id = R.string.vouchers_add_new_vouchers),
            onClick = { navigateSafelyToDestination(vouchersFragmentId, VouchersComposeFragmentDirections.addVoucherComposeFragmentDirections()) }
        )
    }

    private fun addVoucherById(idString: String){
        // The job runs under this fragment's key, so onDestroyView cancels it; its outcome arrives
        // through idResult.
        viewModel.lookupById(idString, vouchersFragmentId)
    }

    private fun loadVouchers(isRetry: Boolean = false){
        // isRetry is false by default; only the progress indicator's retry passes true.
        viewModel.refreshVouchers(isRetry)
    }

    private fun removeVoucherAction(voucher: Voucher) {
        // Only vouchers not connected to the account are handled: a toast is shown, then the
        // voucher goes to submitVoucher on the view model.
        if(!voucher.isConnectedToAccount()){
            Toast.makeText(context, "Voucher removed", Toast.LENGTH_LONG).show()
            viewModel.submitVoucher(voucher)
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, before onResume, which may then show its own message for adding a
        // voucher by id.
        showFragmentMessage(R.string.screen_vouchers)
    }
}
