package com.getcapacitor

import components.QualifiedType

/** The component container the caller hands in. */
interface f_2 {
    /** The instance registered under [type]. */
    fun f(type: QualifiedType): Any?
}
