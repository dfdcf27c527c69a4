package qualifiers

/** Qualifies the background executor. */
@Retention(AnnotationRetention.RUNTIME)
annotation class BackgroundQualifier
