package com.pelrenor.stubs

import org.junit.rules.ExternalResource

/** A test's stand-in server: started, with AppConfig's server URLs pointed at it, and stopped after the test. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start()
        server.pointAppConfig()
    }

    override fun after() {
        server.stop()
    }
}
