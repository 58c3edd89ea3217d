/*
 * awaitSections polls SectionManager.sections until a decode running elsewhere has filled it.
 * LocalServer gives tests an HTTP server whose answers they set per path and whose requested paths
 * they can read back.
 */
package com.alvetra.caponate

import com.alvetra.caponate.kt.manager.SectionManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Waits until the decode that App.test started has put [count] sections in SectionManager. */
fun awaitSections(count: Int) {
    // After 30 seconds, check throws IllegalStateException instead of the loop waiting forever.
    val end = System.currentTimeMillis() + 30_000
    while (SectionManager.sections.size < count) {
        check(System.currentTimeMillis() < end) { "the decode did not finish" }
        Thread.sleep(20)
    }
}

/** An HTTP server on 127.0.0.1, on a port chosen at run time; unknown paths answer 404. */
class LocalServer : AutoCloseable {
    val hits = mutableListOf<String>()
    private val answers = mutableMapOf<String, Pair<Int, ByteArray>>()
    /**
     * Port 0 lets the system pick a free port, which url reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            hits += exchange.requestURI.path
            val (status, body) = answers[exchange.requestURI.path] ?: (404 to ByteArray(0))
            // A length of -1 tells HttpServer there is no body, as an empty answer or a 404 needs.
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    fun answer(path: String, body: String, status: Int = 200) = answer(path, body.toByteArray(), status)

    /**
     * A later answer for the same path replaces the earlier one.
     */
    fun answer(path: String, body: ByteArray, status: Int = 200) = apply { answers[path] = status to body }

    override fun close() = server.stop(0)
}
