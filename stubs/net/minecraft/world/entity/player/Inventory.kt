// Stand-in for Minecraft 1.21's player Inventory: a growing list of stacks.
package net.minecraft.world.entity.player

import net.minecraft.world.item.ItemStack

class Inventory {
    /**
     * Minecraft's starts with 36 empty slots.
     */
    val items = mutableListOf<ItemStack>()

    /** Puts [stack] into the inventory; there is always room. */
    fun add(stack: ItemStack) = items.add(stack)
}
