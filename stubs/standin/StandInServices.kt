// Stand-in for the translation and dictionary web services, which this machine cannot reach: one
// small HTTP server on this machine.
// - POST /translate speaks the LibreTranslate API (form fields q, source or "auto", target, format)
//   and hands each pair that Debian's Apertium carries on to apertium. For a pair Apertium lacks
//   (it has no Arabic, for one) it answers with the text unchanged.
// - GET /?define=word answers as the dictionary service did, from Debian's WordNet (wn WORD -over).
//   WordNet has no word origins: a word it knows gets origin "", an unknown word 404.
// Run: mvn -q compile exec:java -Dexec.mainClass=standin.StandInServices (port 8089). Another port is
// the first argument, given as -Dexec.args=PORT to exec:java alone once compiled: with compile, that
// property would also replace the build's resources step's arguments.
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object StandInServices {
    private val gson = Gson()
    private val apertiumCodes = mapOf("en" to "eng", "es" to "spa")
    private val partsOfSpeech = mapOf("noun" to "noun", "verb" to "verb", "adj" to "adjective", "adv" to "adverb")
    private val senseLine = Regex("""^\d+\. (?:\(\d+\) )?(.+?) -- \((.*)\)$""")

    @JvmStatic
    fun main(args: Array<String>) {
        val server = start(args.firstOrNull()?.toInt() ?: 8089)
        println("stand-in services on http://127.0.0.1:${server.address.port}")
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    fun start(port: Int): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/translate") { exchange -> exchange.use { translate(it) } }
        server.createContext("/") { exchange -> exchange.use { define(it) } }
        server.start()
        return server
    }

    private fun translate(exchange: HttpExchange) {
        val form = parseForm(exchange.requestBody.bufferedReader().readText())
        val text = form["q"]
        val target = form["target"]
        if (exchange.requestMethod != "POST" || text == null || target == null) {
            return reply(exchange, 400, mapOf("error" to "POST q, source and target"))
        }
        val auto = form["source"].isNullOrEmpty() || form["source"] == "auto"
        val source = if (auto) LanguageGuess.detect(text) else form["source"]!!
        val answer = mutableMapOf<String, Any>("translatedText" to apertium(text, source, target))
        if (auto) answer["detectedLanguage"] = mapOf("language" to source, "confidence" to 90)
        reply(exchange, 200, answer)
    }

    private fun apertium(text: String, source: String, target: String): String {
        val mode = "${apertiumCodes[source]}-${apertiumCodes[target]}"
        if (!File("/usr/share/apertium/modes/$mode.mode").exists()) return text
        return run(listOf("apertium", "-u", mode), text).trim()
    }

    private fun define(exchange: HttpExchange) {
        val word = parseForm(exchange.requestURI.rawQuery.orEmpty())["define"]?.trim()?.lowercase()
        if (word.isNullOrEmpty()) return reply(exchange, 400, mapOf("error" to "?define=word"))
        val meaning = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
        var part: String? = null
        for (line in run(listOf("wn", word, "-over"), "").lines()) {
            if (line.startsWith("Overview of ")) part = partsOfSpeech[line.split(" ")[2]]
            val sense = senseLine.find(line.trim()) ?: continue
            val gloss = sense.groupValues[2]
            val examples = Regex("\"([^\"]+)\"").findAll(gloss).map { it.groupValues[1] }.toList()
            meaning.getOrPut(part ?: continue) { ArrayList() }.add(mapOf(
                "definition" to gloss.substringBefore("; \"").trim(),
                "example" to examples.firstOrNull(),
                "synonyms" to sense.groupValues[1].split(", ").filter { it != word }
            ))
        }
        if (meaning.isEmpty()) return reply(exchange, 404, mapOf("error" to "no definition for $word"))
        reply(exchange, 200, listOf(mapOf("word" to word, "phonetic" to "", "origin" to "", "meaning" to meaning)))
    }

    private fun run(command: List<String>, input: String): String {
        val process = ProcessBuilder(command).redirectErrorStream(false).start()
        process.outputStream.bufferedWriter().use { it.write(input) }
        val output = process.inputStream.bufferedReader().readText()
        process.waitFor()
        return output
    }

    private fun parseForm(body: String) = body.split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun reply(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
