// Stand-in for Minecraft 1.21's Block: one kind of block, known by its id.
package net.minecraft.world.level.block

import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.state.BlockState

class Block(private val id: ResourceLocation) {
    private val defaultState = BlockState(this)

    fun defaultBlockState() = defaultState
    override fun toString() = "Block{$id}"
}
