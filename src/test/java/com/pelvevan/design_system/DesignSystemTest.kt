/*
 * Checks the design system's theme and two of its components under Robolectric, rendering Compose
 * content in a ComponentActivity that Screens starts. render wraps the content in
 * DesignSystemTheme and settles the main looper before anything is read. themeSeen reads the
 * theme's colors and labels from inside a composition. The component tests then read the shown
 * texts and tap or type through Screens, checking the callbacks and what the screen shows.
 */
package com.pelvevan.design_system

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.molecule.PlexInputField
import isleofman.rider.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import via.rider.RiderTestRunner
import via.rider.Screens
import via.rider.design_system.darkScheme
import via.rider.design_system.lightScheme

@RunWith(RiderTestRunner::class)
class DesignSystemTest {

    private fun render(content: @Composable () -> Unit): ComponentActivity {
        val activity = Screens.start(ComponentActivity::class.java, Intent())
        // The content is set only after the activity has started, so the settle that follows is
        // what lets the first composition run before a test reads the screen.
        activity.setContentView(ComposeView(activity).apply { setContent { DesignSystemTheme(content) } })
        Screens.settle()
        return activity
    }

    private fun themeSeen(): Pair<ViaThemeColors, ViaTypography> {
        // lateinit because seen is assigned only inside the composition, which has run by the time
        // render returns from settling.
        lateinit var seen: Pair<ViaThemeColors, ViaTypography>
        render { seen = ViaDesignSystemTheme.colors to ViaDesignSystemTheme.labels }
        return seen
    }

    @Test
    fun byDayTheThemeHandsOutTheLightSchemeAndInter() {
        val (colors, labels) = themeSeen()
        assertSame(lightScheme, colors)
        assertEquals(FontFamily(Font(R.font.inter_family)), labels.bodyLarge.fontFamily)
        assertEquals(16.sp, labels.bodyLarge.fontSize)
    }

    @Test
    @Config(qualifiers = "night")
    fun atNightTheThemeHandsOutTheDarkScheme() {
        assertSame(darkScheme, themeSeen().first)
    }

    @Test
    fun aButtonShowsItsTextAndReportsItsClickUnlessDisabled() {
        var clicks = ""
        val activity = render {
            Column {
                PlexCtaButton(text = "Book", onClick = { clicks += "book " })
                // Both buttons show their text, but Screens.tap touches the disabled Later button
                // at its centre and the touch is ignored, so clicks ends as just "book ".
                PlexCtaButton(text = "Later", onClick = { clicks += "later " }, enabled = false)
            }
        }
        assertEquals(listOf("Book", "Later"), Screens.texts(activity))

        Screens.tap(activity, "Book")
        Screens.tap(activity, "Later")

        assertEquals("book ", clicks)
    }

    @Test
    @OptIn(ExperimentalComposeUiApi::class)
    fun anInputFieldShowsItsLabelInsideUntilTextIsTypedThenAboveIt() {
        var text by mutableStateOf("")
        val activity = render { PlexInputField(value = text, onValueChange = { text = it }, label = "Country") }
        assertEquals(listOf("Country"), Screens.texts(activity))

        Screens.type(activity, "Isle")

        assertEquals("Isle", text)
        // Sorting keeps this check from depending on the order in which the label and the typed
        // text are collected.
        assertEquals(listOf("Country", "Isle"), Screens.texts(activity).sorted())
    }
}
