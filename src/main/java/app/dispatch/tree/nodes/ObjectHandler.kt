/*
 * Rule over non-null Any; apply accepts an Emitter of Any or of Any? alongside the context.
 */
package app.dispatch.tree.nodes

import app.dispatch.core.Token
import app.dispatch.core.context.Context2

class ObjectHandler : Rule<Any> {
    override fun apply(
        emitter: Emitter<in Any>,
        context: Context2<in Token>
    ): Any? {
        TODO("Not yet implemented")
    }
}
