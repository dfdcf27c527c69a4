package components

import com.getcapacitor.f_2

/** Makes a component from what the container holds. */
interface ComponentFactory {
    fun create(container: f_2): Any
}
