// Stand-in for Minecraft 1.21's Registry: it holds every mod's content, making each entry the
// first time its id is asked for.
package net.minecraft.core

import net.minecraft.resources.ResourceLocation

/** Maps ids to entries, giving the same entry for the same id every time. */
class Registry<T>(private val create: (ResourceLocation) -> T) {
    /**
     * Unknown ids create new entries here; Minecraft's block and item registries return air
     * instead.
     */
    private val entries = HashMap<String, T>()

    /** The entry registered under [id]. */
    fun get(id: ResourceLocation): T = entries.getOrPut(id.toString()) { create(id) }
}
