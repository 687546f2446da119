/*
 * A marker type with no members; any class may implement it.
 */
package app.dispatch.core

interface Token
