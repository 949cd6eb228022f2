// Stand-in for HollowEngine's story runner: playing a story is the host's work, so this only
// says which story it would play for whom.
package ru.hollowhorizon.hollowengine.common.scripting.story

import net.minecraft.server.level.ServerPlayer

/** Plays the story script at [path] for [player]. */
fun runStory(player: ServerPlayer, path: String) = println("[${player.uuid}] story $path")
