/*
 * Picks the closest stop and a line on the vehicle map, then drops every hub connection. The test
 * checks that no connection is left after a short wait, that one is back after a longer one, and
 * that the line was subscribed again. A final push must bring vehicles to the map.
 */
package se.tormevik.washington.vehicleonmap.signalr

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.VehicleOnMapTest.Companion.pump
import se.tormevik.washington.VehicleOnMapTest.Companion.vehicleMap

/** A dropped hub connection: the client connects again after 2 s and subscribes its lines again. */
@RunWith(RobolectricTestRunner::class)
class HubReconnectTest {

    @Test
    fun aDroppedConnectionReconnectsAfterTwoSecondsAndResubscribes() = vehicleMap {
        pickClosestStop()
        tapLine("2")
        assertEquals(1, hub.connectionCount())
        // The subscribe calls are counted before the drop, so a higher count later proves that new
        // ones were sent.
        val subscriptions = hub.invocations().count { it.startsWith("SubscribeV3") }

        hub.disconnectAll()
        pump(10)
        // Ten pumps are too soon for the reconnect, so no connection may be open yet.
        assertEquals(0, hub.connectionCount())

        pump(30)
        assertEquals(1, hub.connectionCount())
        assertTrue(hub.invocations().toString(), hub.invocations().count { it.startsWith("SubscribeV3[2,") } > 0)
        // More subscribe calls than before the drop means the client resubscribed rather than only
        // reconnecting.
        assertTrue(hub.invocations().count { it.startsWith("SubscribeV3") } > subscriptions)
        push()
        // After the push, the new connection must still carry vehicles to the map.
        assertTrue(vehicles.isNotEmpty())
    }
}
