/*
 * Registers a single linear chain of 29 quests with the injected Quests instance when Quest_list
 * is constructed. It also provides the block-scan helpers and the story-path builder that the
 * quest definitions call. Each quest is declared through the builder block passed to quests.quest,
 * keyed by string ids and translation keys. Every quest after the first names the quest declared
 * just before it in requires, so the order of the blocks here is also the order of the chain. Two
 * check tasks hand the ServerPlayer to hasBlockNearby or hasBlocksNearby, which scan a cube of
 * block positions around the player, and the companion main starts the class through
 * runCompiledScript.
 */
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import kotlin.script.experimental.jvm.runCompiledScript
import ru.hollowhorizon.hollowengine.common.scripting.annotations.Import
import ru.hollowhorizon.hollowengine.common.scripting.annotations.SharedScript

/**
 * The constructor receives Quests, whose quest function registers everything in init, and
 * Springstone_maps, which is used by exactly one supply entry.
 */
@SharedScript
@Import("quests.kts", "springstone_maps.kts")
class Quest_list(private val quests: Quests, private val springstoneMaps: Springstone_maps) {

    /**
     * Each quest is tagged with one of these three factions: 5 for BLOG, 14 for SCIENCE and 10 for
     * CULT. The first argument is a translation key and the second a '#'-prefixed six-digit hex
     * string. Kotlin runs property initializers and init blocks in text order, so these properties
     * must stay above init; moved below it, they would still be null while the quests are built.
     */
    val BLOG = Quests.Faction("lost_in_space.faction.blog", "#f0a63a")
    val SCIENCE = Quests.Faction("lost_in_space.faction.science", "#4fb7d8")
    val CULT = Quests.Faction("lost_in_space.faction.cult", "#a05ce0")

    /**
     * Shared by the photo tasks of cult_seeking_eye and blog_boss_photo, where the spread operator
     * passes each entry as its own vararg argument; adding an id here widens all three of those
     * checks at once.
     */
    val LAIRS = arrayOf("eternal_starlight:cursed_garden", "eternal_starlight:golem_forge")
    /**
     * Used by the dimension photo checks of blog_first_light and finale_signal, so both quests
     * test against the same id.
     */
    val STARLIGHT = "eternal_starlight:starlight"

    /**
     * Each quests.quest call takes a quest id, a faction and a builder block; each requires string
     * repeats the id of the previous quest verbatim, so renaming a quest means renaming that
     * reference in the next quest too.
     */
    init {
        // ── Фаза 1 — Блог: фотография мира ──────────────────────────────
        quests.quest("blog_selfie", BLOG) {
            title = "lost_in_space.quest.blog_selfie.title"
            summary = "lost_in_space.quest.blog_selfie.summary"
            // story turns the short name into a full resource path; only blog_selfie,
            // branch_enderio and finale_signal also set a debriefing.
            briefing = story("blog_selfie")
            debriefing = story("blog_selfie_end")
            supply("exposure:camera")
            supply("exposure:black_and_white_film", 2)
            // The havePhoto and deliverPhoto tasks carry the same predicate, so both tasks concern
            // the same subject only while the two lambdas stay identical.
            havePhoto("lost_in_space.quest.blog_selfie.task.1") { playerInFrame() }
            deliverPhoto("lost_in_space.quest.blog_selfie.task.2") { playerInFrame() }
            reward("minecraft:cooked_beef", 16)
            reward("minecraft:torch", 32)
        }

        quests.quest("blog_first_light", BLOG) {
            title = "lost_in_space.quest.blog_first_light.title"
            summary = "lost_in_space.quest.blog_first_light.summary"
            briefing = story("blog_first_light")
            requires("blog_selfie")
            supply("exposure:black_and_white_film")
            // The second argument is a human-readable label passed alongside the dimension id;
            // finale_signal repeats the same pair.
            deliverPhoto("lost_in_space.quest.blog_first_light.task.1") { dimension(STARLIGHT, "Вечное Звездосветье") }
            reward("exposure:color_film", 2)
            reward("minecraft:cooked_beef", 8)
        }

        // ── Фаза 2 — Наука: фауна, разведка ─────────────────────────────
        quests.quest("sci_survey", SCIENCE) {
            title = "lost_in_space.quest.sci_survey.title"
            summary = "lost_in_space.quest.sci_survey.summary"
            briefing = story("sci_survey")
            requires("blog_first_light")
            supply("exposure:color_film", 2)
            // entityFrom receives only the namespace part "eternal_starlight:", whereas the boss
            // quests call entity with a full entity id.
            havePhoto("lost_in_space.quest.sci_survey.task.1") { entityFrom("eternal_starlight:", 16.0, "местная фауна") }
            deliverPhoto("lost_in_space.quest.sci_survey.task.2") { entityFrom("eternal_starlight:", 16.0, "местная фауна") }
            reward("eternal_starlight:aethersent_golem_spawn_egg")
            reward("minecraft:iron_ingot", 8)
        }

        quests.quest("sci_night_watch", SCIENCE) {
            title = "lost_in_space.quest.sci_night_watch.title"
            summary = "lost_in_space.quest.sci_night_watch.summary"
            briefing = story("sci_night_watch")
            requires("sci_survey")
            supply("exposure:black_and_white_film")
            supply("minecraft:torch", 16)
            deliverPhoto("lost_in_space.quest.sci_night_watch.task.1") { darkerThan(5) }
            reward("eternal_starlight:book")
            reward("minecraft:coal", 24)
            reward("minecraft:iron_ingot", 4)
        }

        // ── Фаза 3 — первая связь с культом ─────────────────────────────
        quests.quest("sci_samples", SCIENCE) {
            title = "lost_in_space.quest.sci_samples.title"
            summary = "lost_in_space.quest.sci_samples.summary"
            briefing = story("sci_samples")
            requires("sci_night_watch")
            supply("minecraft:iron_pickaxe")
            supply("ftbquests:book")
            have("lost_in_space.quest.sci_samples.task.1", "eternal_starlight:grimstone", 12)
            // The have and deliver tasks use the same item and count of 12, while
            // cult_first_message later asks for 4 more grimstone by delivery alone.
            deliver("lost_in_space.quest.sci_samples.task.2", "eternal_starlight:grimstone", 12)
            reward("minecraft:redstone", 32)
            reward("minecraft:iron_ingot", 8)
        }

        quests.quest("cult_first_message", CULT) {
            title = "lost_in_space.quest.cult_first_message.title"
            summary = "lost_in_space.quest.cult_first_message.summary"
            briefing = story("cult_first_message")
            requires("sci_samples")
            deliver("lost_in_space.quest.cult_first_message.task.1", "eternal_starlight:grimstone", 4)
            reward("minecraft:gold_ingot", 6)
            reward("minecraft:glowstone_dust", 8)
        }

        quests.quest("sci_springstone", SCIENCE) {
            title = "lost_in_space.quest.sci_springstone.title"
            summary = "lost_in_space.quest.sci_springstone.summary"
            briefing = story("sci_springstone")
            requires("cult_first_message")
            // The one supply given as a lambda instead of an item id: its argument goes straight
            // to springstoneMaps.springstoneMapStack, the only use of the injected
            // Springstone_maps, and the returned stack is what this entry supplies.
            supply { springstoneMaps.springstoneMapStack(it) }
            supply("minecraft:torch", 32)
            supply("minecraft:bread", 8)
            have("lost_in_space.quest.sci_springstone.task.1", "eternal_starlight:thermal_springstone", 8)
            have("lost_in_space.quest.sci_springstone.task.2", "eternal_starlight:thermal_springstone_ingot", 4)
            // have asks for 4 ingots but deliver for 3; the counts are independent, so changing
            // one does not adjust the other.
            deliver("lost_in_space.quest.sci_springstone.task.3", "eternal_starlight:thermal_springstone_ingot", 3)
            reward("minecraft:iron_ingot", 16)
            reward("minecraft:gold_ingot", 8)
            reward("minecraft:diamond", 3)
            reward("minecraft:redstone_block", 4)
        }

        // ── Фаза 4 — Аналоги магии: Neo Vitae ───────────────────────────
        quests.quest("cult_altar", CULT) {
            title = "lost_in_space.quest.cult_altar.title"
            summary = "lost_in_space.quest.cult_altar.summary"
            briefing = story("cult_altar")
            requires("sci_springstone")
            // it is the ServerPlayer handed to the check; with the default radius of 6 this looks
            // for neovitae:ara_vitae in a 13×13×13 cube around the player's block.
            check("lost_in_space.quest.cult_altar.task.1") { hasBlockNearby(it, "neovitae:ara_vitae") }
            have("lost_in_space.quest.cult_altar.task.2", "neovitae:blood_orb_weak")
            reward("malum:raw_soulstone", 4)
            reward("minecraft:glowstone_dust", 16)
        }

        quests.quest("cult_seeking_eye", CULT) {
            title = "lost_in_space.quest.cult_seeking_eye.title"
            summary = "lost_in_space.quest.cult_seeking_eye.summary"
            briefing = story("cult_seeking_eye")
            requires("cult_altar")
            have("lost_in_space.quest.cult_seeking_eye.task.1", "eternal_starlight:seeking_eye")
            deliverPhoto("lost_in_space.quest.cult_seeking_eye.task.2") { anyStructure(*LAIRS, label = "древние руины") }
            reward("minecraft:golden_apple", 4)
            reward("minecraft:iron_block", 2)
        }

        quests.quest("blog_boss_photo", BLOG) {
            title = "lost_in_space.quest.blog_boss_photo.title"
            summary = "lost_in_space.quest.blog_boss_photo.summary"
            briefing = story("blog_boss_photo")
            requires("cult_seeking_eye")
            supply("exposure:color_film", 2)
            supply("minecraft:golden_apple", 2)
            // Both photo tasks pass 3 as a second argument, unlike the one-argument photo tasks
            // elsewhere, and reuse the LAIRS predicate of cult_seeking_eye.
            havePhoto("lost_in_space.quest.blog_boss_photo.task.1", 3) { anyStructure(*LAIRS, label = "древние руины") }
            deliverPhoto("lost_in_space.quest.blog_boss_photo.task.2", 3) { anyStructure(*LAIRS, label = "древние руины") }
            reward("minecraft:diamond", 4)
            reward("eternal_starlight:thermal_springstone_ingot", 6)
        }

        // ── Фаза 5 — переход на Oritech ─────────────────────────────────
        quests.quest("tech_power", SCIENCE) {
            title = "lost_in_space.quest.tech_power.title"
            summary = "lost_in_space.quest.tech_power.summary"
            briefing = story("tech_power")
            requires("blog_boss_photo")
            // From here on, tasks name items from other mod namespaces; these ids are plain
            // strings, so a typo is not caught when this file compiles.
            have("lost_in_space.quest.tech_power.task.1", "oritech:basic_generator_block")
            have("lost_in_space.quest.tech_power.task.2", "oritech:foundry_block")
            have("lost_in_space.quest.tech_power.task.3", "oritech:steel_ingot", 8)
            reward("oritech:adamant_ingot", 4)
            reward("minecraft:coal_block", 8)
        }

        quests.quest("sci_backpack", SCIENCE) {
            title = "lost_in_space.quest.sci_backpack.title"
            summary = "lost_in_space.quest.sci_backpack.summary"
            briefing = story("sci_backpack")
            requires("tech_power")
            have("lost_in_space.quest.sci_backpack.task.1", "sophisticatedbackpacks:backpack")
            reward("minecraft:leather", 12)
            reward("oritech:steel_ingot", 6)
        }

        quests.quest("tech_processing", SCIENCE) {
            title = "lost_in_space.quest.tech_processing.title"
            summary = "lost_in_space.quest.tech_processing.summary"
            briefing = story("tech_processing")
            requires("sci_backpack")
            have("lost_in_space.quest.tech_processing.task.1", "oritech:pulverizer_block")
            have("lost_in_space.quest.tech_processing.task.2", "oritech:assembler_block")
            have("lost_in_space.quest.tech_processing.task.3", "oritech:processing_unit", 2)
            reward("oritech:fluxite", 8)
            reward("minecraft:diamond", 4)
        }

        quests.quest("tech_augment", SCIENCE) {
            title = "lost_in_space.quest.tech_augment.title"
            summary = "lost_in_space.quest.tech_augment.summary"
            briefing = story("tech_augment")
            requires("tech_processing")
            have("lost_in_space.quest.tech_augment.task.1", "oritech:augment_application_block")
            have("lost_in_space.quest.tech_augment.task.2", "oritech:hand_drill")
            reward("oritech:duratium_ingot", 4)
            reward("oritech:advanced_battery")
        }

        // ── Фаза 6 — Аналоги магии ──────────────────────────────────────
        quests.quest("cult_static", CULT) {
            title = "lost_in_space.quest.cult_static.title"
            summary = "lost_in_space.quest.cult_static.summary"
            briefing = story("cult_static")
            requires("tech_augment")
            have("lost_in_space.quest.cult_static.task.1", "oritech:processing_unit")
            deliver("lost_in_space.quest.cult_static.task.2", "oritech:processing_unit")
            reward("malum:raw_soulstone", 8)
            reward("oritech:fluxite", 6)
            reward("minecraft:gold_ingot", 8)
        }

        quests.quest("cult_dismantle", CULT) {
            title = "lost_in_space.quest.cult_dismantle.title"
            summary = "lost_in_space.quest.cult_dismantle.summary"
            briefing = story("cult_dismantle")
            requires("cult_static")
            supply("malum:runewood_sapling", 2)
            supply("minecraft:bone_meal", 16)
            have("lost_in_space.quest.cult_dismantle.task.1", "malum:refined_soulstone", 8)
            have("lost_in_space.quest.cult_dismantle.task.2", "malum:encyclopedia_arcana")
            have("lost_in_space.quest.cult_dismantle.task.3", "malum:spirit_altar")
            // Both blocks must turn up within the same 15×15×15 cube (default radius 7), but they
            // need not touch each other; the scan stops as soon as both are found.
            check("lost_in_space.quest.cult_dismantle.task.4") { hasBlocksNearby(it, arrayOf("malum:spirit_altar", "oritech:assembler_block")) }
            reward("malum:hallowed_gold_ingot", 6)
            reward("malum:runewood_sapling", 2)
            reward("minecraft:experience_bottle", 12)
        }

        quests.quest("sci_shielding", SCIENCE) {
            title = "lost_in_space.quest.sci_shielding.title"
            summary = "lost_in_space.quest.sci_shielding.summary"
            briefing = story("sci_shielding")
            requires("cult_dismantle")
            supply("minecraft:iron_bars", 16)
            have("lost_in_space.quest.sci_shielding.task.1", "oritech:energy_pipe", 12)
            have("lost_in_space.quest.sci_shielding.task.2", "oritech:charger_block")
            have("lost_in_space.quest.sci_shielding.task.3", "oritech:machine_frame_block", 8)
            deliver("lost_in_space.quest.sci_shielding.task.4", "malum:refined_soulstone", 4)
            reward("oritech:fluxite", 8)
            reward("minecraft:diamond", 3)
            reward("oritech:steel_ingot", 12)
        }

        quests.quest("branch_malum", CULT) {
            title = "lost_in_space.quest.branch_malum.title"
            summary = "lost_in_space.quest.branch_malum.summary"
            briefing = story("branch_malum")
            requires("sci_shielding")
            have("lost_in_space.quest.branch_malum.task.1", "malum:runewood_item_pedestal", 4)
            have("lost_in_space.quest.branch_malum.task.2", "malum:crude_scythe")
            have("lost_in_space.quest.branch_malum.task.3", "malum:wicked_spirit", 8)
            reward("minecraft:experience_bottle", 16)
            reward("malum:hallowed_gold_ingot", 4)
            reward("minecraft:diamond", 2)
        }

        quests.quest("branch_enderio", SCIENCE) {
            title = "lost_in_space.quest.branch_enderio.title"
            summary = "lost_in_space.quest.branch_enderio.summary"
            briefing = story("branch_enderio")
            debriefing = story("factions_revealed")
            requires("branch_malum")
            // The only quest that sets revealsFactions, paired with the factions_revealed
            // debriefing.
            revealsFactions = true
            have("lost_in_space.quest.branch_enderio.task.1", "enderio:alloy_smelter")
            have("lost_in_space.quest.branch_enderio.task.2", "enderio:grains_of_infinity", 4)
            have("lost_in_space.quest.branch_enderio.task.3", "enderio:vibrant_alloy_ingot", 4)
            reward("enderio:basic_capacitor", 4)
            reward("minecraft:diamond", 2)
        }

        quests.quest("tech_laser", SCIENCE) {
            title = "lost_in_space.quest.tech_laser.title"
            summary = "lost_in_space.quest.tech_laser.summary"
            briefing = story("tech_laser")
            requires("branch_enderio")
            have("lost_in_space.quest.tech_laser.task.1", "oritech:enderic_lens")
            have("lost_in_space.quest.tech_laser.task.2", "oritech:laser_arm_block")
            reward("oritech:enderic_compound", 6)
            reward("minecraft:ender_pearl", 4)
        }

        quests.quest("boss_golem", SCIENCE) {
            title = "lost_in_space.quest.boss_golem.title"
            summary = "lost_in_space.quest.boss_golem.summary"
            briefing = story("boss_golem")
            requires("tech_laser")
            have("lost_in_space.quest.boss_golem.task.1", "eternal_starlight:thermal_springstone_sword")
            havePhoto("lost_in_space.quest.boss_golem.task.2") { entity("eternal_starlight:starlight_golem", 24.0, "звездосветный голем") }
            have("lost_in_space.quest.boss_golem.task.3", "eternal_starlight:oxidized_golem_steel_ingot", 4)
            deliver("lost_in_space.quest.boss_golem.task.4", "eternal_starlight:oxidized_golem_steel_ingot", 2)
            reward("eternal_starlight:aethersent_ingot", 4)
            reward("minecraft:netherite_scrap", 2)
        }

        quests.quest("sci_golem_steel", SCIENCE) {
            title = "lost_in_space.quest.sci_golem_steel.title"
            summary = "lost_in_space.quest.sci_golem_steel.summary"
            briefing = story("sci_golem_steel")
            requires("boss_golem")
            supply("minecraft:cooked_beef", 24)
            have("lost_in_space.quest.sci_golem_steel.task.1", "eternal_starlight:oxidized_golem_steel_ingot", 4)
            have("lost_in_space.quest.sci_golem_steel.task.2", "eternal_starlight:golem_steel_ingot", 4)
            deliver("lost_in_space.quest.sci_golem_steel.task.3", "eternal_starlight:golem_steel_ingot", 3)
            reward("eternal_starlight:aethersent_ingot", 6)
            reward("minecraft:diamond_block")
        }

        quests.quest("sci_aethersent", SCIENCE) {
            title = "lost_in_space.quest.sci_aethersent.title"
            summary = "lost_in_space.quest.sci_aethersent.summary"
            briefing = story("sci_aethersent")
            requires("sci_golem_steel")
            have("lost_in_space.quest.sci_aethersent.task.1", "eternal_starlight:aethersent_ingot", 8)
            have("lost_in_space.quest.sci_aethersent.task.2", "eternal_starlight:aetherstrike_rocket", 4)
            reward("minecraft:netherite_ingot")
            reward("minecraft:golden_apple", 6)
        }

        quests.quest("occult_start", CULT) {
            title = "lost_in_space.quest.occult_start.title"
            summary = "lost_in_space.quest.occult_start.summary"
            briefing = story("occult_start")
            requires("sci_aethersent")
            have("lost_in_space.quest.occult_start.task.1", "occultism:chalk_white_impure")
            have("lost_in_space.quest.occult_start.task.2", "occultism:sacrificial_bowl", 4)
            have("lost_in_space.quest.occult_start.task.3", "occultism:datura", 8)
            reward("occultism:otherstone", 16)
            reward("occultism:otherworld_wood", 8)
        }

        quests.quest("occult_ritual", CULT) {
            title = "lost_in_space.quest.occult_ritual.title"
            summary = "lost_in_space.quest.occult_ritual.summary"
            briefing = story("occult_ritual")
            requires("occult_start")
            // Reuses hasBlockNearby with its default radius, so a sacrificial bowl anywhere in the
            // 13-block cube around the player passes.
            check("lost_in_space.quest.occult_ritual.task.1") { hasBlockNearby(it, "occultism:sacrificial_bowl") }
            have("lost_in_space.quest.occult_ritual.task.2", "occultism:otherstone", 32)
            reward("minecraft:experience_bottle", 24)
            reward("minecraft:diamond", 4)
        }

        // Интервью с вызванным существом для Блога
        quests.quest("blog_interview", BLOG) {
            title = "lost_in_space.quest.blog_interview.title"
            summary = "lost_in_space.quest.blog_interview.summary"
            briefing = story("blog_interview")
            requires("occult_ritual")
            supply("exposure:color_film", 2)
            // Any entity whose id falls under the "occultism:" namespace fits; the have and
            // deliver tasks use the same predicate.
            havePhoto("lost_in_space.quest.blog_interview.task.1") { entityFrom("occultism:", 8.0, "кто-то из вызванных") }
            deliverPhoto("lost_in_space.quest.blog_interview.task.2") { entityFrom("occultism:", 8.0, "кто-то из вызванных") }
            reward("minecraft:diamond_block")
            reward("minecraft:golden_apple", 4)
        }

        quests.quest("boss_moon", CULT) {
            title = "lost_in_space.quest.boss_moon.title"
            summary = "lost_in_space.quest.boss_moon.summary"
            briefing = story("boss_moon")
            requires("blog_interview")
            have("lost_in_space.quest.boss_moon.task.1", "eternal_starlight:creteor_hide", 4)
            havePhoto("lost_in_space.quest.boss_moon.task.2") { entity("eternal_starlight:lunar_monstrosity", 32.0, "лунное чудовище") }
            deliver("lost_in_space.quest.boss_moon.task.3", "eternal_starlight:tenacious_vine")
            reward("eternal_starlight:unrealium_ingot", 4)
            reward("minecraft:netherite_ingot", 2)
        }

        quests.quest("cult_revelation", CULT) {
            title = "lost_in_space.quest.cult_revelation.title"
            summary = "lost_in_space.quest.cult_revelation.summary"
            briefing = story("cult_revelation")
            requires("boss_moon")
            deliver("lost_in_space.quest.cult_revelation.task.1", "eternal_starlight:unrealium_ingot")
            reward("neovitae:blood_orb_apprentice")
            reward("minecraft:experience_bottle", 32)
        }

        // ── Финал ────────────────────────────────────────────────────────
        quests.quest("finale_signal", BLOG) {
            title = "lost_in_space.quest.finale_signal.title"
            summary = "lost_in_space.quest.finale_signal.summary"
            briefing = story("finale_signal")
            debriefing = story("finale_signal_end")
            requires("cult_revelation")
            have("lost_in_space.quest.finale_signal.task.1", "eternal_starlight:unrealium_ingot", 8)
            deliverPhoto("lost_in_space.quest.finale_signal.task.2") { dimension(STARLIGHT, "Вечное Звездосветье") }
            // The last link of the chain: no quest requires finale_signal.
            reward("minecraft:nether_star")
        }
    }

    /**
     * Scans every position in a cube from −radius to radius on each axis around
     * player.blockPosition(), comparing each block state's block with the one registered under
     * blockId and returning true at the first match. With the default radius 6 there are 13 values
     * per axis, so 13×13×13 = 2197 positions including the player's own; a miss reads all of them.
     * A radius of 0 checks only the player's position, and a negative radius gives empty ranges,
     * so the result is false.
     */
    fun hasBlockNearby(player: ServerPlayer, blockId: String, radius: Int = 6): Boolean {
        // The lookup happens once per call, before the loop, so each comparison inside is a plain
        // equality check on Block.
        val block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(blockId))
        val level = player.level()
        val origin = player.blockPosition()
        for (dx in -radius..radius) for (dy in -radius..radius) for (dz in -radius..radius) {
            // offset adds dx, dy and dz to the origin, visiting each position of the cube in turn
            // with dz innermost.
            if (level.getBlockState(origin.offset(BlockPos(dx, dy, dz))).block == block) return true
        }
        return false
    }

    /**
     * Returns true only when every entry of blockIds is found somewhere in the cube of radius 7
     * (15×15×15 = 3375 positions) around the player; the blocks may sit anywhere in it, apart from
     * each other. Each scanned position removes at most one matching entry from required, so a
     * duplicated id needs that block at two distinct positions: two "malum:spirit_altar" entries
     * pass only with two altars. An empty array returns true after reading the first position.
     */
    fun hasBlocksNearby(player: ServerPlayer, blockIds: Array<String>, radius: Int = 7): Boolean {
        // A mutable copy, because entries are removed as they are found and whatever remains
        // decides the result.
        val required = blockIds.map { BuiltInRegistries.BLOCK.get(ResourceLocation.parse(it)) }.toMutableList()
        val level = player.level()
        val base = player.blockPosition()
        outer@ for (dx in -radius..radius) for (dy in -radius..radius) for (dz in -radius..radius) {
            val state = level.getBlockState(base.offset(BlockPos(dx, dy, dz)))
            required.remove(state.block)
            // The label is needed because a plain break would leave only the innermost dz loop,
            // and the scan would carry on.
            if (required.isEmpty()) break@outer
        }
        // If the scan ends without finding every block, the leftover entries make this false.
        return required.isEmpty()
    }

    /**
     * Builds the story resource path; for example, story("blog_selfie") gives
     * "stories/lost_in_space/blog_selfie.story". The name is inserted as is, with no check that
     * the file exists.
     */
    fun story(name: String) = "stories/lost_in_space/$name.story"

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Passes the class and every command-line argument, spread back into varargs, to
            // runCompiledScript.
            runCompiledScript(Quest_list::class.java, *args)
        }
    }
}
