/*
 * Rule over Long; by contravariance apply accepts an Emitter of Long, Number or Any?.
 */
package app.dispatch.tree.nodes

import app.dispatch.core.Token
import app.dispatch.core.context.Context2

class LongHandler : Rule<Long> {
    override fun apply(
        emitter: Emitter<in Long>,
        context: Context2<in Token>
    ): Any? {
        TODO("Not yet implemented")
    }
}
