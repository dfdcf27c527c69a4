package qualifiers

/** Qualifies the blocking executor. */
@Retention(AnnotationRetention.RUNTIME)
annotation class BlockingQualifier
