/*
 * Implements Rule for nullable values; apply pairs an any-value emitter with a Token-accepting
 * context.
 */
package app.dispatch.tree.nodes

import app.dispatch.core.Token
import app.dispatch.core.context.Context2

class StreamHandler : Rule<Any?> {
    override fun apply(
        emitter: Emitter<in Any?>,
        context: Context2<in Token>
    ): Any? {
        TODO("Not yet implemented")
    }
}
