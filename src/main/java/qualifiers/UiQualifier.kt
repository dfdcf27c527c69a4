package qualifiers

/** Qualifies the UI executor. */
@Retention(AnnotationRetention.RUNTIME)
annotation class UiQualifier
