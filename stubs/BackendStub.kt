// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 (a free
// port) that holds the programs of stubs/programs.json and answers the paths the app calls from that
// state. Tests and the README's start command point the app's "baseApi" setting at its url.
package us.obvetra.app.stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class BackendStub : AutoCloseable {
    private val state = JsonParser.parseString(File("stubs/programs.json").readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/').split('/')
            val post = exchange.requestMethod == "POST"
            val answer: JsonElement? = synchronized(state) {
                when {
                    post && path == listOf("fitness", "sync") -> JsonObject().apply { addProperty("syncDate", now()) }
                    path[0] != "programs" || path.size < 2 -> null
                    !post && path.size == 2 -> state[path[1]]
                    !post && path.size == 3 -> programs(path[1], path[2]).firstOrNull()
                    post && path.size == 4 && path[3] == "activate" ->
                        programs(path[1], path[2]).onEach { it.addProperty("isActivated", true) }.firstOrNull()
                    else -> null
                }
            }
            val body = (answer ?: JsonObject()).toString().toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    /** Every copy of the program with this id among the type's categories and pagination.data. */
    private fun programs(type: String, id: String): List<JsonObject> {
        val lists = state[type]?.asJsonObject ?: return emptyList()
        val categories = listOfNotNull(lists["userCategory"]) + (lists["categories"]?.asJsonArray ?: emptyList())
        return (categories.flatMap { it.asJsonObject["programs"].asJsonArray } + lists["pagination"].asJsonObject["data"].asJsonArray)
            .map { it.asJsonObject }.filter { it["id"].asString == id }
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    override fun close() = server.stop(0)
}
