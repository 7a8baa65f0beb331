package me.lorlador.free

import java.io.File

/**
 * Starts the stand-in web server (stubs/server/TideServer.java) once per test JVM on a free port of
 * this machine and points the settings of every host the apps call at it.
 */
object StandInServer {
  val url: String by lazy {
    val java = File(System.getProperty("java.home"), "bin/java").path
    val process = ProcessBuilder(java, "stubs/server/TideServer.java", "0").redirectErrorStream(true).start()
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    val first = process.inputStream.bufferedReader().readLine()
    val url = Regex("http://\\S+").find(first ?: "")?.value ?: error("stand-in server did not start: $first")
    listOf("tides.url", "station-data.url", "stations.url", "algolia.url", "restclient.url")
        .forEach { System.setProperty(it, url) }
    url
  }
}
