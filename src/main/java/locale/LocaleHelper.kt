/*
 * Switches the app's language. init sets a switch held in the companion, and setLanguage only logs
 * until that switch is on.
 */
package locale

import android.content.Context
import app.device.AppLog
import java.util.Locale

/**
 * Applies a chosen language to a context's resources, once switching is enabled by init.
 */
class LocaleHelper {
    companion object {
        private var enabled = false

        fun init(enabled: Boolean) {
            this.enabled = enabled
        }

        fun setLanguage(context: Context, language: String) {
            AppLog.info("LocaleHelper", "setLanguage() - $language | enabled - $enabled")
            if (!enabled) return
            // The text is parsed as a BCP 47 tag; for example "fr-CA" gives French for Canada.
            val locale = Locale.forLanguageTag(language)
            // setDefault changes the default locale for the whole process, not just for this
            // context.
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
