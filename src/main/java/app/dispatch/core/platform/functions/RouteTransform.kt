/*
 * A marker interface with no members, implemented without any methods.
 */
package app.dispatch.core.platform.functions

interface RouteTransform
