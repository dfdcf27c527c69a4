package components

/** A type under a qualifier annotation; equal when both are. */
data class QualifiedType(val qualifier: Class<out Annotation>, val type: Class<*>)
