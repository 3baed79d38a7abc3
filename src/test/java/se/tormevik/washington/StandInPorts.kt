package se.tormevik.washington

import java.net.BindException
import java.net.InetAddress
import java.net.ServerSocket

/**
 * Test helper: an AppStart once the stand-in ports (8089, 8090) are free. Other test runs on this
 * machine start their stand-ins on the same ports, so this waits (up to five minutes) for them.
 */
fun appStartWhenPortsFree(): AppStart {
    val deadline = System.currentTimeMillis() + 300_000
    while (System.currentTimeMillis() < deadline) {
        val free = listOf(8089, 8090).all { port ->
            runCatching { ServerSocket(port, 0, InetAddress.getByName("127.0.0.1")).close() }.isSuccess
        }
        if (free) {
            try {
                return AppStart()
            } catch (e: BindException) {
                // taken in between by another run
            }
        }
        Thread.sleep(500)
    }
    return AppStart()
}
