// Stand-in for the app's API server, which can't be had: one small HTTP server on loopback, at the
// port given (0: any free one), JSON in and out, its users kept in memory.
package apistub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.UUID

class ApiServer(port: Int) {
    private class User {
        var name = ""
        var mobile = ""
        var id_code = ""
        var member_time = ""
    }

    private val gson = Gson()
    private val random = SecureRandom()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val tokens = HashMap<String, String>() // device id -> token
    private val users = HashMap<String, User>() // token -> user
    private val codes = HashMap<String, String>() // msg_id -> "mobile:code"
    private val fail = mapOf("status" to 0)
    private val ok = mapOf("status" to 1)

    val port get() = server.address.port

    init {
        route("/api/login") { body ->
            val token = tokens.getOrPut(body["device_id"].toString()) { UUID.randomUUID().toString() }
            users.getOrPut(token) { User() }
            mapOf("status" to 1, "token" to token)
        }
        route("/api/user/detail") { body ->
            users[body["token"]]?.let { mapOf("status" to 1, "data" to it) } ?: fail
        }
        route("/api/sms/send") { body ->
            val msgId = UUID.randomUUID().toString()
            val code = "%06d".format(random.nextInt(1000000))
            codes[msgId] = "${body["mobile"]}:$code"
            // No text message can be sent: the code goes to this log.
            println("ApiServer: code $code for ${body["mobile"]}")
            mapOf("status" to 1, "msg_id" to msgId)
        }
        route("/api/user/edit") { body ->
            val user = users[body["token"]]
            when {
                user == null -> fail
                "name" in body -> ok.also { user.name = body["name"].toString() }
                codes.remove(body["msg_id"], "${body["mobile"]}:${body["code"]}") -> ok.also {
                    user.mobile = body["mobile"].toString()
                    body["id_code"]?.let { user.id_code = it.toString() }
                }
                else -> fail
            }
        }
    }

    private fun route(path: String, handle: (Map<*, *>) -> Map<String, Any>) {
        server.createContext(path) { exchange ->
            val body = gson.fromJson(exchange.requestBody.reader(), Map::class.java) ?: emptyMap<String, Any>()
            val reply = gson.toJson(handle(body)).toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
