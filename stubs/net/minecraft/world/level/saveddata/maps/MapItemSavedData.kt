// Stand-in for Minecraft 1.21's MapItemSavedData: where a filled map is centred.
package net.minecraft.world.level.saveddata.maps

class MapItemSavedData(val centerX: Int, val centerZ: Int)
