/*
 * Runs ApiRequest end to end against a JDK HttpServer on a free local port. Each test shapes the
 * reply through status and delayMs, sends a request with send, and checks what reached the Outcome
 * callback and which paths the server logged. The server is started before and stopped after each
 * test. clientRegistrationId is reset afterwards so the static registration id does not carry into
 * other tests.
 */
package se.tormevik.utilities.net

import app.network.parse.GsonResponseParser
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.net.WildcardUrlConfig

/**
 * Requests sent the way the app's legacy client sends them: an ApiRequest over the OkHttp
 * dispatcher to a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class ApiRequestTest {
    private lateinit var server: HttpServer
    private lateinit var baseUrl: String
    private var status = 200
    private var delayMs = 0L
    private val paths = mutableListOf<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port. baseUrl is then built from the port actually
        // bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One handler serves every path. It logs the method and path, waits delayMs, then sends
        // the current status with a fixed JSON body.
        server.createContext("/") { exchange ->
            paths.add(exchange.requestMethod + " " + exchange.requestURI.path)
            Thread.sleep(delayMs)
            val body = "{\"handle\":\"ok\"}".toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopServer() {
        server.stop(0)
        ApiRequestUrl.clientRegistrationId = null
    }

    private class Outcome : ResponseCallback<JsonObject, String>() {
        var result: JsonObject? = null
        var error: NetworkError<String>? = null
        override fun deliverError(error: NetworkError<String>) { this.error = error }
        override fun deliverResult(result: JsonObject) { this.result = result }
        override fun deliverErrorData(errorData: ErrorDetails) {}
    }

    /**
     * The outcome is read as soon as call() returns, so these assertions rely on the callback
     * having already run by then.
     */
    private fun send(url: ApiRequestUrl, method: ApiRequest.RequestMethod, client: OkHttpClient = OkHttpClient()): Outcome {
        val outcome = Outcome()
        ApiRequest(url, null, "{}", outcome, GsonResponseParser(JsonObject::class.java),
            OkHttpMessageDispatcher(client), null, method, null, null).call()
        return outcome
    }

    @Test
    fun wildcardInPathIsSentAsTheRegistrationId() {
        ApiRequestUrl.clientRegistrationId = "reg-42"

        // Only the WildcardUrlConfig replaces '*' with the registration id. The plain
        // ApiRequestUrl sent next keeps '*' in its path, as the second logged entry shows.
        val outcome = send(WildcardUrlConfig(baseUrl + "v2/Application/*/Push"), ApiRequest.RequestMethod.PUT)
        send(ApiRequestUrl(baseUrl + "v1/application/*/TicketsReceived"), ApiRequest.RequestMethod.POST)

        assertEquals(listOf("PUT /v2/Application/reg-42/Push", "POST /v1/application/*/TicketsReceived"), paths)
        assertEquals("ok", outcome.result!!.get("handle").asString)
    }

    @Test
    fun errorStatusAndTimeoutReachTheCallbackAsNetworkErrors() {
        status = 503
        // A 503 reply comes back as an ERROR status that carries the HTTP code.
        val serverError = send(ApiRequestUrl(baseUrl + "v1/System/AppPing"), ApiRequest.RequestMethod.GET).error!!
        assertEquals(RequestStatus.ERROR, serverError.status)
        assertEquals(503, serverError.code)

        status = 200
        // A 1000 ms server delay against a 200 ms read timeout makes the call time out. The
        // timeout must arrive as a NETWORK_ERROR of type TIMEOUT, with no result.
        delayMs = 1000
        val slowClient = OkHttpClient.Builder().readTimeout(200, TimeUnit.MILLISECONDS).build()
        val outcome = send(ApiRequestUrl(baseUrl + "v1/System/AppPing"), ApiRequest.RequestMethod.GET, slowClient)
        assertNull(outcome.result)
        assertEquals(RequestStatus.NETWORK_ERROR, outcome.error!!.status)
        assertEquals(ErrorType.TIMEOUT, outcome.error!!.errorType)
    }
}
