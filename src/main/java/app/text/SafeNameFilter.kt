/*
 * Holds a serializable regex matching only strings of 0 to 100 ASCII letters, digits, slashes and
 * underscores.
 */
package app.text

import java.io.Serializable
import java.util.regex.Pattern

class SafeNameFilter : Serializable {
    @JvmField
    val pattern: Pattern = Pattern.compile("^[a-zA-Z0-9/_]{0,100}$")

    override fun toString(): String {
        return pattern.toString()
    }
}
