// Stand-in for the wallpapers server that the app reads at R.string.json_url: serves
// wallpapers.json and the solid-colour placeholder images beside it from this folder, on this
// machine (localhost:8765).
package wallpapers

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object WallpapersServer {
    const val PORT = 8765
    private var server: HttpServer? = null

    @JvmStatic
    fun start(root: File = File("stubs/wallpapers")) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0).apply {
            createContext("/") { exchange ->
                val file = File(root, exchange.requestURI.path.trimStart('/'))
                if (file.isFile) {
                    val bytes = file.readBytes()
                    exchange.responseHeaders.add("Content-Type", if (file.extension == "json") "application/json" else "image/png")
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                } else {
                    exchange.sendResponseHeaders(404, -1)
                    exchange.close()
                }
            }
            start()
        }
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic
    fun main(args: Array<String>) = start()
}
