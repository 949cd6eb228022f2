// Stand-in for Minecraft 1.21's ServerPlayer: a player standing at one position of a level, who
// prints each message that it is sent.
package net.minecraft.server.level

import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.level.Level

class ServerPlayer(private val level: Level, private val position: BlockPos) {
    /**
     * Random for each instance; in Minecraft it comes from the player's game profile.
     */
    @get:JvmName("getUUID")
    val uuid: UUID = UUID.randomUUID()
    val inventory = Inventory()

    fun level() = level
    fun blockPosition() = position
    fun sendSystemMessage(message: Component) = println("[$uuid] $message")
}
