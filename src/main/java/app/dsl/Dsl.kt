package app.dsl

/**
 * Private, so this no-op can only be reached from this file.
 */
@BuilderDsl
@SinceKotlin("1.3")
private inline fun configure(builder: DslBuilder.() -> Unit) {
    // Intentionally empty: the builder is not invoked.
}
