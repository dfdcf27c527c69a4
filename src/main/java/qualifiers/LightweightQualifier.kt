package qualifiers

/** Qualifies the lightweight executor. */
@Retention(AnnotationRetention.RUNTIME)
annotation class LightweightQualifier
