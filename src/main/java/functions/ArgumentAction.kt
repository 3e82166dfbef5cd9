package functions

/**
 * A one-argument step the Java glue classes implement as `Object invoke(Object)`.
 */
interface ArgumentAction : (Any?) -> Any?
