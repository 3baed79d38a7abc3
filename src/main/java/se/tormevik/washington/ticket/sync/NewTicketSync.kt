package se.tormevik.washington.ticket.sync

import se.tormevik.washington.data.dataprovider.HiddenFeature
import se.tormevik.washington.injection.AppContainer

/** Whether the new ticket sync is switched on (a hidden feature; kept among the app's stored flags). */
var enabledNewTicketSync: Boolean
    get() = AppContainer.dataProvider.hasFlag(HiddenFeature.NEW_TICKET_SYNC.value)
    set(value) = AppContainer.dataProvider.putFlag(HiddenFeature.NEW_TICKET_SYNC.value, value)
