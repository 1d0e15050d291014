package com.cydero.app

import java.nio.file.Path
import stubs.StubServer

/** The stand-ins on a free loopback port, without the licence server, started once per test sandbox. */
object Stubs {
    val server: StubServer by lazy {
        StubServer.start(0, Path.of("stubs/data"), false).also { System.setProperty("cydero.servers", it.baseUrl()) }
    }
    val base: String get() = server.baseUrl()
}
