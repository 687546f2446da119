/*
 * Rule over Int; by contravariance apply accepts an Emitter of Int, Number or Any?.
 */
package app.dispatch.tree.nodes

import app.dispatch.core.Token
import app.dispatch.core.context.Context2

class IntegerHandler : Rule<Int> {
    override fun apply(
        emitter: Emitter<in Int>,
        context: Context2<in Token>
    ): Any? {
        TODO("Not yet implemented")
    }
}
