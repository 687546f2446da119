/*
 * A Rule for nullable values that carries an array of nested rules and a RouteTransform.
 */
package app.dispatch.tree.nodes

import app.dispatch.core.Token
import app.dispatch.core.context.Context2
import app.dispatch.core.platform.functions.RouteTransform

class RouteHandler : Rule<Any?> {
    /**
     * Both fields are exposed to Java as plain fields, start null, and the array's elements are
     * non-null rules.
     */
    @JvmField
    var rules: Array<Rule<Any?>>? = null

    @JvmField
    var transform: RouteTransform? = null

    override fun apply(
        emitter: Emitter<in Any?>,
        context: Context2<in Token>
    ): Any? {
        TODO("Not yet implemented")
    }
}
