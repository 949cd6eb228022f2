// Stand-in for Minecraft 1.21's Level: the blocks that were set, air everywhere else, and the
// data of the maps made in it.
package net.minecraft.world.level

import java.util.IdentityHashMap
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.saveddata.maps.MapItemSavedData

class Level {
    private val blocks = HashMap<BlockPos, BlockState>()
    private val air = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:air")).defaultBlockState()
    internal val maps = IdentityHashMap<ItemStack, MapItemSavedData>()

    /**
     * No height limit here; Minecraft gives void air outside it.
     */
    fun getBlockState(pos: BlockPos) = blocks[pos] ?: air
    fun setBlockAndUpdate(pos: BlockPos, state: BlockState) = blocks.put(pos, state) != state
}
