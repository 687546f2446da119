/*
 * Emitter of nullable values; emit receives the value and a context with any type argument.
 */
package app.dispatch.tree.nodes

import app.dispatch.core.context.Context2

class PlainEmitter : Emitter<Any?> {
    override fun emit(
        value: Any?,
        context: Context2<*>
    ): Any? {
        TODO("Not yet implemented")
    }
}
