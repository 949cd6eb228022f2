// Stand-in for Minecraft 1.21's BuiltInRegistries: the block and item registries.
package net.minecraft.core.registries

import net.minecraft.core.Registry
import net.minecraft.world.item.Item
import net.minecraft.world.level.block.Block

object BuiltInRegistries {
    @JvmField val BLOCK = Registry(::Block)
    @JvmField val ITEM = Registry(::Item)
}
