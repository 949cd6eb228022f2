/*
 * Tests Quest_list against the stub level and player: its registration output, its block scans and
 * its story paths. With Springstone_maps, it also tests how a map is centred.
 */
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.MapItem
import net.minecraft.world.level.Level
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** What [run] prints to standard output and standard error. */
fun captured(run: () -> Unit): Pair<String, String> {
    val out = ByteArrayOutputStream()
    val err = ByteArrayOutputStream()
    // Kept so that finally restores the real streams even when run throws; otherwise later output
    // would stay captured.
    val (stdout, stderr) = System.out to System.err
    System.setOut(PrintStream(out, true))
    System.setErr(PrintStream(err, true))
    try {
        run()
    } finally {
        System.setOut(stdout)
        System.setErr(stderr)
    }
    return out.toString() to err.toString()
}

/** Places the block [id] at [pos]. */
fun Level.place(pos: BlockPos, id: String) =
    setBlockAndUpdate(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id)).defaultBlockState())

class Quest_listTest {
    // JUnit creates a new instance for each test, so each test starts with an empty level and a
    // player at (100, 64, -20).
    private val level = Level()
    private val player = ServerPlayer(level, BlockPos(100, 64, -20))
    private val questList = Quest_list(Quests(), Springstone_maps())

    @Test
    fun `main registers the whole chain and reports no failure`() {
        val (out, err) = captured { Quest_list.main(emptyArray()) }
        assertEquals("", err)
        // Captures each quest's id and what it requires from the lines that Quests.quest prints.
        val quests = Regex("Quest (\\S+) \\[.*] requires (\\S+)").findAll(out).map { it.groupValues }.toList()
        assertEquals(29, quests.size)
        assertEquals("blog_selfie", quests.first()[1])
        assertEquals("finale_signal", quests.last()[1])
        // Each quest must require the one printed just before it, so the 29 form one unbroken
        // chain.
        quests.zipWithNext { before, quest -> assertEquals(before[1], quest[2]) }
    }

    @Test
    fun `hasBlockNearby scans the whole cube and no farther`() {
        // Offset (6, -6, 6) from the player, which must be found.
        level.place(BlockPos(106, 58, -14), "neovitae:ara_vitae")
        assertTrue(questList.hasBlockNearby(player, "neovitae:ara_vitae"))
        // Offset (7, 0, 0), one step farther along x, which must not be found.
        level.place(BlockPos(107, 64, -20), "occultism:sacrificial_bowl")
        assertFalse(questList.hasBlockNearby(player, "occultism:sacrificial_bowl"))
    }

    @Test
    fun `hasBlocksNearby needs every listed block, one block for each entry`() {
        val both = arrayOf("malum:spirit_altar", "oritech:assembler_block")
        level.place(BlockPos(93, 71, -13), "malum:spirit_altar")
        assertFalse(questList.hasBlocksNearby(player, both))
        level.place(BlockPos(100, 64, -19), "oritech:assembler_block")
        assertTrue(questList.hasBlocksNearby(player, both))
        // A block named twice needs two separate blocks, so one altar fails until a second one is
        // placed beside the player.
        assertFalse(questList.hasBlocksNearby(player, arrayOf("malum:spirit_altar", "malum:spirit_altar")))
        level.place(BlockPos(101, 64, -20), "malum:spirit_altar")
        assertTrue(questList.hasBlocksNearby(player, arrayOf("malum:spirit_altar", "malum:spirit_altar")))
    }

    @Test
    fun `story maps a name to its script path`() {
        assertEquals("stories/lost_in_space/blog_selfie.story", questList.story("blog_selfie"))
    }

    @Test
    fun `springstone map is centred on the nearest springstone, or on the player`() {
        val maps = Springstone_maps()
        val alone = MapItem.getSavedData(maps.springstoneMapStack(player), level)!!
        assertEquals(100 to -20, alone.centerX to alone.centerZ)
        // The farther block comes first in the scan, so only the nearer one's distance can win.
        level.place(BlockPos(75, 64, -10), "eternal_starlight:thermal_springstone")
        // Offsets from the player: this block is at (12, 2, 5), squared 173; the first block is at
        // (-25, 0, 10), squared 725.
        level.place(BlockPos(112, 66, -15), "eternal_starlight:thermal_springstone")
        val map = MapItem.getSavedData(maps.springstoneMapStack(player), level)!!
        assertEquals(112 to -15, map.centerX to map.centerZ)
    }
}
