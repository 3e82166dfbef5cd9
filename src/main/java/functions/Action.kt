package functions

/**
 * A step the Java glue classes implement as `Object invoke()`; as a Kotlin function type it can be
 * handed on wherever a `() -> Any?` is taken.
 */
interface Action : () -> Any?
