// Stand-in for Minecraft 1.21's CustomData: a compound tag that an item stack carries.
package net.minecraft.world.item.component

import net.minecraft.nbt.CompoundTag

class CustomData private constructor(private val tag: CompoundTag) {
    /** The tag itself, not a copy: for reading only. */
    fun getUnsafe() = tag

    companion object {
        /**
         * Keeps the tag uncopied; Minecraft copies it.
         */
        @JvmStatic
        fun of(tag: CompoundTag) = CustomData(tag)
    }
}
