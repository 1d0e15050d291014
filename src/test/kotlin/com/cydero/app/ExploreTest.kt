package com.cydero.app

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class ExploreTest {
    @get:Rule val rule = appRule()
    @Test fun explore() {
        rule.login()
        Thread.sleep(4000); rule.waitForIdle()
        println("TEXTS " + rule.texts())
        rule.click("TV ao vivo")
        Thread.sleep(3000); rule.waitForIdle()
        println("TEXTS2 " + rule.texts())
    }
}
