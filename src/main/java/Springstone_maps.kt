/*
 * Builds a filled map centred on the nearest thermal springstone around a player, found by testing
 * every position of a cube. It is built per player, for example by a quest's supply closure at
 * start.
 */
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.MapItem
import ru.hollowhorizon.hollowengine.common.scripting.annotations.SharedScript

/**
 * Makes the maps that lead a player to thermal springstone. Imported by Quest_list as
 * springstone_maps.kts.
 */
@SharedScript
class Springstone_maps {

    /**
     * A filled map for the player's level, centred on the nearest thermal springstone block in a
     * cube of side 2*[RADIUS]+1 around the player, scanned as Quest_list.hasBlockNearby does, or on
     * the player's own position when none is in range. Built anew for each call, so each player
     * gets the springstone near them.
     */
    fun springstoneMapStack(player: ServerPlayer): ItemStack {
        val springstone = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("eternal_starlight:thermal_springstone"))
        val level = player.level()
        val origin = player.blockPosition()
        var centre = origin
        // Starts at Int.MAX_VALUE, so the first springstone found always replaces the player's own
        // position.
        var nearest = Int.MAX_VALUE
        for (dx in -RADIUS..RADIUS) for (dy in -RADIUS..RADIUS) for (dz in -RADIUS..RADIUS) {
            // A squared distance needs no root to compare: offset (12, 2, 5) gives 144 + 4 + 25 =
            // 173.
            val distance = dx * dx + dy * dy + dz * dz
            val pos = origin.offset(BlockPos(dx, dy, dz))
            // The strict < keeps the earlier-scanned block on a tie. The cheap distance test runs
            // before the block lookup.
            if (distance < nearest && level.getBlockState(pos).block == springstone) {
                centre = pos
                nearest = distance
            }
        }
        return MapItem.create(level, centre.x, centre.z, 0, true, false)
    }

    companion object {
        /** How far from the player, in blocks along each axis, a springstone block is looked for. */
        const val RADIUS = 32
    }
}
