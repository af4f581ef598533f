package app.dsl

/**
 * Marks the builder DSL, so an inner builder block cannot reach an outer receiver by accident.
 */
@DslMarker
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
annotation class BuilderDsl

@BuilderDsl
class DslBuilder
