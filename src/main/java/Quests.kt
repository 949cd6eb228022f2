/*
 * Declares quests and runs them for each player. quest applies a declaration body to a fresh
 * Quest, whose helpers turn item ids, photo filters and custom tests into closures over
 * ServerPlayer, and then stores it in an insertion-ordered map. start checks the prerequisite and
 * hands out supplies. complete tests every task in order, and only when all pass does it run each
 * task's take and give rewards. PhotoFilter turns photo conditions into predicates over the
 * compound tag that a photograph carries, and each player's Progress is created on first use,
 * keyed by UUID.
 */
import java.util.UUID
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import ru.hollowhorizon.hollowengine.common.scripting.annotations.SharedScript
import ru.hollowhorizon.hollowengine.common.scripting.story.runStory

/**
 * Holds the quests that other scripts declare, and lets a player start and complete them. Each
 * player's progress is kept in memory by the player's UUID. Imported by Quest_list as quests.kts.
 */
@SharedScript
class Quests {

    /**
     * A faction that gives quests. The colour, "#rrggbb", is parsed to its RGB value once, here.
     */
    class Faction(val name: String, colour: String) {
        /**
         * Drops the first character and reads the rest as hex, so "#4fb7d8" gives 0x4fb7d8. A
         * non-hex digit throws NumberFormatException when the Faction is built.
         */
        val colour = colour.substring(1).toInt(16)
    }

    /** One task of a quest, with the labels of its photo filter, if it has one. */
    class Task(val title: String, val labels: List<String>, val isMet: (ServerPlayer) -> Boolean, val take: (ServerPlayer) -> Unit)

    /**
     * The builder that a quest's body runs on. Items are looked up as they are declared, so an id
     * that ResourceLocation.parse rejects fails when the quest is registered.
     */
    class Quest(val id: String, val faction: Faction) {
        var title = ""
        var summary = ""
        /**
         * A story name that runStory plays when start succeeds; null plays nothing. debriefing
         * does the same on completion.
         */
        var briefing: String? = null
        var debriefing: String? = null
        /**
         * Once a quest with this set is completed, start puts the faction before every later quest
         * title for that player.
         */
        var revealsFactions = false
        /**
         * A single prerequisite; calling requires again replaces it.
         */
        var required: String? = null
            private set
        val supplies = mutableListOf<(ServerPlayer) -> ItemStack>()
        val tasks = mutableListOf<Task>()
        val rewards = mutableListOf<(ServerPlayer) -> ItemStack>()

        /** This quest starts only once the quest [id] is completed. */
        fun requires(id: String) { required = id }

        /**
         * The item is resolved now, but the closure builds a new ItemStack on each call, so
         * players never share one mutable stack.
         */
        fun supply(item: String, count: Int = 1) { supplies += stackOf(item, count) }

        /** Hands out the stack that [give] builds, at the moment the quest starts, for that player. */
        fun supply(give: (ServerPlayer) -> ItemStack) { supplies += give }

        /**
         * have only checks the inventory, while deliver also removes the count when the quest
         * completes. The photo variants match photographs whose frame passes the filter, and they
         * pass its labels on for the refusal message.
         */
        fun have(title: String, item: String, count: Int = 1) = itemTask(title, emptyList(), count, false, matching(item))
        fun deliver(title: String, item: String, count: Int = 1) = itemTask(title, emptyList(), count, true, matching(item))
        fun havePhoto(title: String, count: Int = 1, filter: PhotoFilter.() -> Unit) = photoTask(title, count, false, filter)
        fun deliverPhoto(title: String, count: Int = 1, filter: PhotoFilter.() -> Unit) = photoTask(title, count, true, filter)

        /** A task that is met when [test], called with the player, returns true. */
        fun check(title: String, test: (ServerPlayer) -> Boolean) { tasks += Task(title, emptyList(), test) {} }

        fun reward(item: String, count: Int = 1) { rewards += stackOf(item, count) }

        /**
         * Resolving outside the lambda makes a malformed id throw while the quest body runs, not
         * when a player starts or completes the quest.
         */
        private fun stackOf(id: String, count: Int): (ServerPlayer) -> ItemStack {
            val item = itemOf(id)
            return { ItemStack(item, count) }
        }

        private fun matching(id: String): (ItemStack) -> Boolean {
            val item = itemOf(id)
            return { it.item == item }
        }

        /**
         * The filter is built once per task. A photograph with no custom data gives null through
         * the safe calls, and null == true is false, so it never matches.
         */
        private fun photoTask(title: String, count: Int, deliver: Boolean, filter: PhotoFilter.() -> Unit) {
            val photoFilter = PhotoFilter().apply(filter)
            val photograph = itemOf(PHOTOGRAPH)
            itemTask(title, photoFilter.labels, count, deliver) { stack ->
                stack.item == photograph && stack.get(DataComponents.CUSTOM_DATA)?.getUnsafe()?.let(photoFilter::passes) == true
            }
        }

        /**
         * A task met when the inventory holds at least [count] of the stacks that [matches] picks,
         * summed over those stacks. When [deliver] is set, completing takes exactly that count.
         */
        private fun itemTask(title: String, labels: List<String>, count: Int, deliver: Boolean, matches: (ItemStack) -> Boolean) {
            // Filters the current inventory on each call, so isMet and take each see the stacks as
            // they are at that moment.
            fun stacks(player: ServerPlayer) = player.inventory.items.filter(matches)
            tasks += Task(title, labels, { player -> stacks(player).sumOf { it.count } >= count }) { player ->
                if (deliver) {
                    // Takes from stacks in inventory order until the count is used up. With stacks
                    // of 3 and 4 and a count of 5, the first gives 3 (left 2) and the second gives
                    // 2 and keeps 2. Any later stacks give 0.
                    var left = count
                    for (stack in stacks(player)) {
                        val taken = minOf(left, stack.count)
                        stack.shrink(taken)
                        left -= taken
                    }
                }
            }
        }
    }

    /**
     * The conditions that a photograph's frame must all meet, with the labels that tell the player
     * what to photograph.
     */
    class PhotoFilter {
        val labels = mutableListOf<String>()
        private val conditions = mutableListOf<(CompoundTag) -> Boolean>()

        /**
         * all is true on an empty list, so a filter with no conditions passes every frame;
         * otherwise all stops at the first condition that fails.
         */
        fun passes(frame: CompoundTag) = conditions.all { it(frame) }

        fun playerInFrame() { conditions += { it.getBoolean(PLAYER_IN_FRAME) } }
        fun dimension(id: String, label: String) = condition(label) { it.getString(DIMENSION) == id }
        /**
         * The id must match exactly, and the distance limit is inclusive: a golem at 24.0 passes a
         * limit of 24.0, but "starlight_golem_part" never matches "starlight_golem".
         */
        fun entity(id: String, maxDistance: Double, label: String) = entityCondition(maxDistance, label) { it == id }
        fun entityFrom(idPrefix: String, maxDistance: Double, label: String) = entityCondition(maxDistance, label) { it.startsWith(idPrefix) }
        /**
         * The level must be strictly below the limit, so a limit of 5 passes level 4 and refuses
         * 5. A frame without the key reads 0.
         */
        fun darkerThan(lightLevel: Int) { conditions += { it.getInt(LIGHT_LEVEL) < lightLevel } }

        /** Met when the photograph was taken in any one of the structures [ids]. */
        fun anyStructure(vararg ids: String, label: String) = condition(label) { frame ->
            frame.getList(STRUCTURES, Tag.TAG_STRING.toInt()).any { it.asString in ids }
        }

        /**
         * A single entity has to satisfy both the id and the distance. Entries that are not
         * compounds are dropped, and an entry without a distance reads 0.0.
         */
        private fun entityCondition(maxDistance: Double, label: String, matches: (String) -> Boolean) = condition(label) { frame ->
            frame.getList(ENTITIES, Tag.TAG_COMPOUND.toInt()).filterIsInstance<CompoundTag>()
                .any { matches(it.getString(ENTITY_ID)) && it.getDouble(DISTANCE) <= maxDistance }
        }

        private fun condition(label: String, test: (CompoundTag) -> Boolean) {
            labels += label
            conditions += test
        }
    }

    /** The quests in the order registered. */
    val quests = LinkedHashMap<String, Quest>()

    /**
     * Registers the quest [id] of [faction] as [body] declares it, and prints it with the quest it
     * requires.
     */
    fun quest(id: String, faction: Faction, body: Quest.() -> Unit) {
        // The body runs before the quest is stored, so a bad item id throws here and leaves no
        // entry.
        val quest = Quest(id, faction).apply(body)
        // A repeated id replaces the earlier quest but keeps its original place, since
        // LinkedHashMap keeps the first insertion order.
        quests[id] = quest
        println("Quest $id [${faction.name}] requires ${quest.required ?: "nothing"}")
    }

    /** What one player has started and completed, and whether the factions are revealed to them. */
    private class Progress {
        val started = HashSet<String>()
        val completed = HashSet<String>()
        var factionsRevealed = false
    }

    private val progress = HashMap<UUID, Progress>()

    /**
     * Creates an empty Progress the first time a UUID is seen, even when the calling method then
     * returns false.
     */
    private fun progressOf(player: ServerPlayer) = progress.getOrPut(player.uuid) { Progress() }

    /**
     * Starts the quest [id] for [player]: hands out its supplies in the order written, sends its
     * title and summary and plays its briefing. False, giving nothing, when there is no such quest,
     * the player started it already or has not completed the quest that it requires.
     */
    fun start(player: ServerPlayer, id: String): Boolean {
        val quest = quests[id] ?: return false
        val progress = progressOf(player)
        // With no prerequisite the let gives null, and null == true is false, so only an earlier
        // start refuses. If required is "a" and "a" is not completed, the let gives true and start
        // refuses.
        if (id in progress.started || quest.required?.let { it !in progress.completed } == true) return false
        progress.started += id
        // Each supply closure runs now with this player, so a map supply is built around whoever
        // starts.
        quest.supplies.forEach { player.inventory.add(it(player)) }
        // The faction stays hidden until a quest that revealsFactions is completed.
        val title = Component.translatable(quest.title)
        // The faction name is itself a translation key, coloured with the parsed RGB value and
        // followed by ": " and the title.
        player.sendSystemMessage(if (!progress.factionsRevealed) title
            else Component.translatable(quest.faction.name).withColor(quest.faction.colour).append(": ").append(title))
        player.sendSystemMessage(Component.translatable(quest.summary))
        quest.briefing?.let { runStory(player, it) }
        return true
    }

    /**
     * Completes the quest [id] for [player] when every task is met: takes what the deliver tasks
     * ask for, gives the rewards, plays the debriefing and reveals the factions if the quest does.
     * At the first task not met it sends that task's title, with its photo labels, and takes
     * nothing. False also when the player has not started the quest or completed it already.
     */
    fun complete(player: ServerPlayer, id: String): Boolean {
        val quest = quests[id] ?: return false
        val progress = progressOf(player)
        if (id !in progress.started || id in progress.completed) return false
        // Tasks are tested in order, and testing stops at the first unmet one. The return inside
        // let leaves complete itself, before anything is taken.
        quest.tasks.firstOrNull { !it.isMet(player) }?.let { task ->
            val title = Component.translatable(task.title)
            player.sendSystemMessage(if (task.labels.isEmpty()) title else title.append(": " + task.labels.joinToString()))
            return false
        }
        // Every isMet has passed before any take runs, so nothing is removed from a player who
        // falls short.
        quest.tasks.forEach { it.take(player) }
        quest.rewards.forEach { player.inventory.add(it(player)) }
        progress.completed += id
        quest.debriefing?.let { runStory(player, it) }
        if (quest.revealsFactions) progress.factionsRevealed = true
        return true
    }

    companion object {
        /** The item that photographs are; each carries its frame as custom data. */
        const val PHOTOGRAPH = "exposure:photograph"

        // The keys of a photograph's frame.
        const val DIMENSION = "dimension"
        const val LIGHT_LEVEL = "light_level"
        /** A list of the ids of the structures the photograph was taken in. */
        const val STRUCTURES = "structures"
        /** A list of compounds, one an entity in frame, each with its id and distance. */
        const val ENTITIES = "entities"
        const val ENTITY_ID = "id"
        const val DISTANCE = "distance"
        const val PLAYER_IN_FRAME = "player_in_frame"

        /**
         * Parsing throws on an id with characters that ResourceLocation rejects; every declaration
         * helper goes through here.
         */
        private fun itemOf(id: String) = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id))
    }
}
