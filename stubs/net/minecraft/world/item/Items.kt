// Stand-in for Minecraft 1.21's Item, ItemStack and MapItem.
package net.minecraft.world.item

import net.minecraft.core.component.DataComponentType
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.Level
import net.minecraft.world.level.saveddata.maps.MapItemSavedData

class Item(private val id: ResourceLocation) {
    override fun toString() = id.toString()
}

/** A count of one item, with the data components that it carries. */
class ItemStack(val item: Item, var count: Int = 1) {
    private val components = HashMap<DataComponentType<*>, Any>()

    /**
     * No empty state here: at zero the stack still reports its item, whereas Minecraft's getItem
     * then returns air.
     */
    fun shrink(amount: Int) { count -= amount }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: DataComponentType<out T>) = components[type] as T?
    fun <T : Any> set(type: DataComponentType<in T>, value: T) = components.put(type, value)
    override fun toString() = "$count $item"
}

class MapItem {
    companion object {
        /** A filled map of [level] centred on x, z; unlike Minecraft's, the centre is not snapped to the map grid. */
        @JvmStatic
        fun create(level: Level, x: Int, z: Int, scale: Byte, trackingPosition: Boolean, unlimitedTracking: Boolean) =
            ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:filled_map")))
                .also { level.maps[it] = MapItemSavedData(x, z) }

        @JvmStatic
        fun getSavedData(stack: ItemStack, level: Level): MapItemSavedData? = level.maps[stack]
    }
}
