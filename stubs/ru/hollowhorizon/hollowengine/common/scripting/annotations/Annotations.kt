// Stand-in for HollowEngine's script annotations: plain markers, read by nothing here but
// WriteScriptMetadata, which follows Import to the scripts that a script takes.
package ru.hollowhorizon.hollowengine.common.scripting.annotations

/** Marks a script whose single instance is shared with the scripts that import it. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SharedScript

/** Names the script files whose instances the script's constructor takes, in that order. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Import(vararg val paths: String)
