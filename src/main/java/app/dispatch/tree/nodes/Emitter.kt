/*
 * One emit method taking a value and a Context2; each implementation defines the Any? result.
 */
package app.dispatch.tree.nodes

import app.dispatch.core.context.Context2

interface Emitter<T> {
    fun emit(value: T, context: Context2<*>): Any?
}
