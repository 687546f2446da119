/*
 * Node rule contract: apply pairs an emitter taking T or a supertype with a Token-accepting
 * context.
 */
package app.dispatch.tree.nodes

import app.dispatch.core.Token
import app.dispatch.core.context.Context2

interface Rule<T> {
    fun apply(
        emitter: Emitter<in T>,
        context: Context2<in Token>
    ): Any?
}
