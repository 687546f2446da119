/*
 * Emitter limited to non-null values; emit takes the value plus a context of any type argument.
 */
package app.dispatch.tree.nodes

import app.dispatch.core.context.Context2

class ObjectEmitter : Emitter<Any> {
    override fun emit(
        value: Any,
        context: Context2<*>
    ): Any? {
        TODO("Not yet implemented")
    }
}
