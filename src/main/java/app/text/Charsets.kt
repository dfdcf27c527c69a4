package app.text

import java.nio.charset.Charset

/** Common charsets, looked up once when this object is first used. */
object Charsets {
  @JvmField val UTF_8: Charset = Charset.forName("UTF-8")

  /**
   * The results are discarded. A missing charset throws here, when the object first loads.
   */
  init {
    Charset.forName("UTF-16")
    Charset.forName("UTF-16BE")
    Charset.forName("UTF-16LE")
    Charset.forName("US-ASCII")
    Charset.forName("ISO-8859-1")
  }
}
