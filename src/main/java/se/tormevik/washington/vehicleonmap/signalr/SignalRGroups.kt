/*
 * Gives LineHolder a fixed table of six named vehicle sub types. Each entry pairs a label with a
 * bus or train drawable and a line-info flag. Calling findSubType on an instance looks names up in
 * this table.
 */
package se.tormevik.washington.vehicleonmap.signalr

import se.ostgotatrafiken.washington.R

class SignalRGroups : LineHolder() {
    companion object LineGroupFactory {
        private const val URBAN_BUS_LABEL = "Tätortsbuss"
        private const val RURAL_BUS_LABEL = "Landsbygdsbuss"
        private const val EXPRESS_BUS_LABEL = "Expressbuss"
        private const val TRAM_LABEL = "Tram"
        private const val COASTAL_TRAIN_LABEL = "Kustpilen"
        private const val OSTGOTA_TRAIN_LABEL = "Östgötapendeln"

        /**
         * Companion values are created once, so every SignalRGroups map refers to the same sub
         * type objects.
         */
        val urbanBusSubType
                = VehicleSubType(URBAN_BUS_LABEL, R.drawable.ic_fpk_bus, true)
        val ruralBusSubType
                = VehicleSubType(RURAL_BUS_LABEL, R.drawable.ic_fpk_bus, true)
        val expressBusSubType
                = VehicleSubType(EXPRESS_BUS_LABEL, R.drawable.ic_fpk_bus, true)
        val tramSubType
                = VehicleSubType(TRAM_LABEL, R.drawable.ic_fpk_train, true)
        /**
         * The two train services are the only entries built with hasLineInfo false.
         */
        val coastalTrainSubType
                = VehicleSubType(COASTAL_TRAIN_LABEL, R.drawable.ic_fpk_train, false)
        val ostgotaTrainSubType
                = VehicleSubType(OSTGOTA_TRAIN_LABEL, R.drawable.ic_fpk_train, false)
    }

    /**
     * Known sub types keyed by their sub type name.
     */
    private val subTypes: Map<String, VehicleSubType> = linkedMapOf(
        Pair(TRAM_LABEL, tramSubType),
        Pair(URBAN_BUS_LABEL, urbanBusSubType),
        Pair(RURAL_BUS_LABEL, ruralBusSubType),
        Pair(EXPRESS_BUS_LABEL, expressBusSubType),
        Pair(COASTAL_TRAIN_LABEL, coastalTrainSubType),
        Pair(OSTGOTA_TRAIN_LABEL, ostgotaTrainSubType)
    )

    /**
     * This is a linkedMapOf table, so iterating it follows insertion order, with Tram first.
     */
    override fun getSubTypes(): Map<String, VehicleSubType> {
        return subTypes
    }
}
