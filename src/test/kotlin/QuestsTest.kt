/*
 * Tests Quests through the quests that Quest_list declares and through small ones declared here,
 * using the stub level and player and reading messages from captured standard output. Constructing
 * Quest_list with quests is what fills it, since blog_selfie starts at once on a fresh Quests.
 */
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.StringTag
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.MapItem
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.level.Level
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class QuestsTest {
    private val level = Level()
    private val player = ServerPlayer(level, BlockPos(0, 64, 0))
    private val quests = Quests()
    private val questList = Quest_list(quests, Springstone_maps())

    private fun item(id: String) = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id))
    /**
     * Sums over every stack of the item, so a stack shrunk to zero adds nothing.
     */
    private fun count(id: String) = player.inventory.items.filter { it.item == item(id) }.sumOf { it.count }
    private fun give(id: String, count: Int) = player.inventory.add(ItemStack(item(id), count))
    /**
     * The frame goes into the stack's custom data, where photo tasks read it.
     */
    private fun photo(count: Int, frame: CompoundTag.() -> Unit) = ItemStack(item(Quests.PHOTOGRAPH), count)
        .apply { set(DataComponents.CUSTOM_DATA, CustomData.of(CompoundTag().apply(frame))) }

    @Test
    fun `blog_selfie starts at once and hands out its supplies`() {
        assertTrue(quests.start(player, "blog_selfie"))
        assertEquals(1, count("exposure:camera"))
        assertEquals(2, count("exposure:black_and_white_film"))
        // The quest was already started, so the second start refuses and gives no further
        // supplies.
        assertFalse(quests.start(player, "blog_selfie"))
        assertFalse(quests.start(player, "no_such_quest"))
    }

    @Test
    fun `the next quest waits for the one it requires`() {
        assertFalse(quests.start(player, "blog_first_light"))
        // The quest is not started yet, so complete refuses before any task is checked.
        assertFalse(quests.complete(player, "blog_selfie"))
        quests.start(player, "blog_selfie")
        player.inventory.add(photo(1) { putBoolean(Quests.PLAYER_IN_FRAME, true) })
        assertTrue(quests.complete(player, "blog_selfie"))
        assertFalse(quests.complete(player, "blog_selfie"))
        assertTrue(quests.start(player, "blog_first_light"))
    }

    @Test
    fun `blog_selfie needs the player in frame and takes exactly one photograph`() {
        quests.start(player, "blog_selfie")
        player.inventory.add(photo(1) {})
        // Only standard output is kept. The refusal names the first task's key because this photo
        // lacks the player-in-frame flag.
        val (refused) = captured { assertFalse(quests.complete(player, "blog_selfie")) }
        assertTrue(refused.contains("lost_in_space.quest.blog_selfie.task.1"))
        player.inventory.add(photo(2) { putBoolean(Quests.PLAYER_IN_FRAME, true) })
        assertTrue(quests.complete(player, "blog_selfie"))
        // One photo without the flag plus two with it, less the one delivered, leaves 2.
        assertEquals(2, count(Quests.PHOTOGRAPH))
        assertEquals(16, count("minecraft:cooked_beef"))
    }

    @Test
    fun `deliver takes its count across stacks, have takes nothing`() {
        quests.quest("test_deliver", questList.SCIENCE) {
            have("have", "minecraft:iron_ingot", 3)
            deliver("deliver", "minecraft:gold_ingot", 5)
        }
        quests.start(player, "test_deliver")
        give("minecraft:iron_ingot", 3)
        give("minecraft:gold_ingot", 3)
        // Iron is met, but gold has only 3 of 5, so the message names the deliver task.
        val (refused) = captured { assertFalse(quests.complete(player, "test_deliver")) }
        assertTrue(refused.contains("deliver"))
        // Gold now spans stacks of 3 and 4; taking 5 empties the first and leaves 2 in the second.
        give("minecraft:gold_ingot", 4)
        assertTrue(quests.complete(player, "test_deliver"))
        // have takes nothing, so all 3 iron remain.
        assertEquals(3, count("minecraft:iron_ingot"))
        assertEquals(2, count("minecraft:gold_ingot"))
    }

    @Test
    fun `a check task passes once hasBlockNearby finds the block`() {
        quests.quest("test_altar", questList.CULT) { check("altar") { questList.hasBlockNearby(it, "neovitae:ara_vitae") } }
        quests.start(player, "test_altar")
        assertFalse(quests.complete(player, "test_altar"))
        // Offset (3, -2, -4) from the player at the origin.
        level.place(BlockPos(3, 62, -4), "neovitae:ara_vitae")
        assertTrue(quests.complete(player, "test_altar"))
    }

    @Test
    fun `a supply lambda builds the springstone map for the player who starts`() {
        val maps = Springstone_maps()
        quests.quest("test_map", questList.SCIENCE) { supply { maps.springstoneMapStack(it) } }
        // Some 500 blocks from the first player, so each springstone lies near only one of the two
        // players.
        val other = ServerPlayer(level, BlockPos(500, 64, 500))
        level.place(BlockPos(10, 60, 20), "eternal_starlight:thermal_springstone")
        level.place(BlockPos(490, 70, 480), "eternal_starlight:thermal_springstone")
        // Each start runs the supply closure for its own player, so the two maps are centred
        // apart.
        for ((who, centre) in listOf(player to (10 to 20), other to (490 to 480))) {
            quests.start(who, "test_map")
            // single also shows that the map is the only thing the quest supplied.
            val map = MapItem.getSavedData(who.inventory.items.single(), level)!!
            assertEquals(centre, map.centerX to map.centerZ)
        }
    }

    @Test
    fun `titles follow the faction's name once the factions are revealed`() {
        quests.quest("test_reveal", questList.SCIENCE) { title = "reveal.title"; revealsFactions = true }
        quests.quest("test_after", questList.SCIENCE) { title = "after.title"; requires("test_reveal") }
        val (before) = captured { quests.start(player, "test_reveal") }
        // Before the reveal, the title follows the "[uuid] " prefix of the stub message directly,
        // with no faction before it.
        assertTrue(before.contains("] reveal.title"))
        quests.complete(player, "test_reveal")
        val (after) = captured { quests.start(player, "test_after") }
        // After test_reveal is completed, the title has the science faction's colour and key in
        // front of it.
        assertTrue(after.contains("[#4fb7d8] lost_in_space.faction.science: after.title"))
    }

    @Test
    fun `each photo filter passes its frame and refuses another`() {
        // Builds a fresh filter from the given calls and tests one frame built by the given tag
        // setup.
        fun passes(filter: Quests.PhotoFilter.() -> Unit, frame: CompoundTag.() -> Unit) =
            Quests.PhotoFilter().apply(filter).passes(CompoundTag().apply(frame))
        fun entities(id: String, distance: Double): CompoundTag.() -> Unit = {
            put(Quests.ENTITIES, ListTag().apply { add(CompoundTag().apply { putString(Quests.ENTITY_ID, id); putDouble(Quests.DISTANCE, distance) }) })
        }
        fun structures(vararg ids: String): CompoundTag.() -> Unit = { put(Quests.STRUCTURES, ListTag(ids.map(StringTag::valueOf).toMutableList())) }

        assertTrue(passes({ playerInFrame() }) { putBoolean(Quests.PLAYER_IN_FRAME, true) })
        assertFalse(passes({ playerInFrame() }) {})
        assertTrue(passes({ dimension(questList.STARLIGHT, "") }) { putString(Quests.DIMENSION, questList.STARLIGHT) })
        assertFalse(passes({ dimension(questList.STARLIGHT, "") }) { putString(Quests.DIMENSION, "minecraft:overworld") })
        assertTrue(passes({ entity("eternal_starlight:starlight_golem", 24.0, "") }, entities("eternal_starlight:starlight_golem", 24.0)))
        // The entity is within distance, but the id is matched exactly, so the part entity does
        // not count.
        assertFalse(passes({ entity("eternal_starlight:starlight_golem", 24.0, "") }, entities("eternal_starlight:starlight_golem_part", 2.0)))
        assertTrue(passes({ entityFrom("occultism:", 8.0, "") }, entities("occultism:djinni", 8.0)))
        // 8.5 exceeds the inclusive limit of 8.0.
        assertFalse(passes({ entityFrom("occultism:", 8.0, "") }, entities("occultism:djinni", 8.5)))
        assertTrue(passes({ darkerThan(5) }) { putInt(Quests.LIGHT_LEVEL, 4) })
        // 5 is not strictly below 5.
        assertFalse(passes({ darkerThan(5) }) { putInt(Quests.LIGHT_LEVEL, 5) })
        assertTrue(passes({ anyStructure(*questList.LAIRS, label = "") }, structures("minecraft:village", "eternal_starlight:golem_forge")))
        // The village alone fails, so the golem forge is what matched in the previous assertion.
        assertFalse(passes({ anyStructure(*questList.LAIRS, label = "") }, structures("minecraft:village")))
    }
}
