// Stand-in for the step of Kotlin's script compiler that saves a compiled script's metadata
// beside its classes. The build runs it after compiling, so that runCompiledScript finds the
// script and creates the scripts that it imports.
import java.io.File
import kotlin.script.experimental.api.ScriptCompilationConfiguration
import kotlin.script.experimental.jvm.impl.KJvmCompiledScript
import kotlin.script.experimental.jvm.impl.scriptMetadataPath
import kotlin.script.experimental.jvm.impl.toBytes
import ru.hollowhorizon.hollowengine.common.scripting.annotations.Import

/**
 * The compiled form of the script class [className] from [source], with the scripts named by its
 * @Import as its other scripts. Kotlin names a script's class after its file, so quests.kts gives
 * Quests.
 */
fun compiledScript(className: String, source: String): KJvmCompiledScript {
    val imports = Class.forName(className).getAnnotation(Import::class.java)?.paths.orEmpty()
    val otherScripts = imports.map { compiledScript(it.substringBeforeLast('.').replaceFirstChar(Char::uppercaseChar), it) }
    return KJvmCompiledScript(source, ScriptCompilationConfiguration(), className, null, otherScripts, null)
}

/** Arguments: the classes folder, the script's class and its source file. */
fun main(args: Array<String>) {
    val (classes, className, source) = args
    File(classes, scriptMetadataPath(className)).apply { parentFile.mkdirs() }
        .writeBytes(compiledScript(className, source).toBytes())
}
