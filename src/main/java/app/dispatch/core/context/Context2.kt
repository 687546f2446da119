/*
 * A generic interface with no members; Emitter.emit takes one as its context.
 */
package app.dispatch.core.context

interface Context2<T>
