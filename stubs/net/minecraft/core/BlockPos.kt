// Stand-in for Minecraft 1.21's BlockPos: an immutable block position.
package net.minecraft.core

/** A block position; equal coordinates make equal positions, so it can key a level's blocks. */
data class BlockPos(val x: Int, val y: Int, val z: Int) {
    /** The position moved by [delta]'s coordinates. */
    fun offset(delta: BlockPos) = BlockPos(x + delta.x, y + delta.y, z + delta.z)
}
