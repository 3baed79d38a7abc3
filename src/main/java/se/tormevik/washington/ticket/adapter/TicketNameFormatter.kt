/*
 * Formats a counted type as its count, a space and its name; for example, count 2 and name Adult
 * give "2 Adult".
 */
package se.tormevik.washington.ticket.adapter

import se.tormevik.washington.view.model.CountedTypeModel

object TicketNameFormatter: (CountedTypeModel) -> CharSequence {
    override fun invoke(countedType: CountedTypeModel): CharSequence {
        return "${countedType.count} ${countedType.name}"
    }
}
