// Stand-in for Minecraft 1.21's data component types: the one that the project reads.
package net.minecraft.core.component

import net.minecraft.world.item.component.CustomData

/** The key of one kind of data that an item stack may carry. */
class DataComponentType<T>

object DataComponents {
    @JvmField val CUSTOM_DATA = DataComponentType<CustomData>()
}
