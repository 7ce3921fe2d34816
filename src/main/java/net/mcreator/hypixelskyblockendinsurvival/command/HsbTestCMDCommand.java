/*
 * Provides the hsb_test command for spawning typed Endermen and typed Ender Dragons, killing a
 * typed dragon and starting a final Primal rush wave, plus the summoning path used by four placed
 * crystals. Dragon spawning happens in two steps. First, the command or the summoning method
 * stores the wanted type, rush flag and eye contributors in static maps keyed by the level's
 * dimension. Then the dragon is created, either by ticking the vanilla fight when no dragon has
 * been killed yet or by a respawn started through EnderDragonFightMixin with four crystals.
 * onDragonJoin consumes those pending entries when the dragon enters the level, and onServerTick
 * discards the temporary crystals and clears the summon flag once a dragon exists, so the entries
 * must be stored before the fight is ticked or the respawn starts.
 */
package net.mcreator.hypixelskyblockendinsurvival.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.mixin.EnderDragonFightMixin;
import net.mcreator.hypixelskyblockendinsurvival.procedures.DragonContributionProcedure;
import net.mcreator.hypixelskyblockendinsurvival.procedures.DragonRushProcedure;
import net.mcreator.hypixelskyblockendinsurvival.procedures.SetDragonTypeProcedure;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonStrafePlayerPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Subscribed to the event bus so the static handlers receive command registration, entity join and
 * server tick events; all state they share lives in the static maps below, each keyed by a level's
 * dimension key.
 */
@EventBusSubscriber
public class HsbTestCMDCommand {

    /**
     * Dragon type name as produced by normalizeDragonType, waiting for the next dragon that joins
     * this dimension; put by spawnDragon and removed by onDragonJoin, by spawnDragon itself or on
     * failure.
     */
    private static final Map<Object, String> PENDING_DRAGON_TYPES = new HashMap<>();
    /**
     * Whether the pending dragon should be a Dragon Rush dragon; read with a false default and
     * removed together with the pending type.
     */
    private static final Map<Object, Boolean> PENDING_DRAGON_RUSH = new HashMap<>();
    /**
     * The four crystals handed to a respawn sequence, per dimension; onServerTick watches them and
     * drops the entry once a dragon exists or one of them is gone.
     */
    private static final Map<Object, List<EndCrystal>> TEMP_RESPAWN_CRYSTALS = new HashMap<>();
    /**
     * Frame blocks saved by saveSummoningFrames, put back and then removed by
     * restoreSummoningFrames.
     */
    private static final Map<Object, List<SavedFrame>> SAVED_FRAMES = new HashMap<>();
    /**
     * Turns away a second summon in the same dimension in spawnDragonFromSummoningCrystals;
     * cleared at once on the first-dragon path, otherwise by onServerTick.
     */
    private static final Map<Object, Boolean> SUMMON_IN_PROGRESS = new HashMap<>();
    /**
     * Player UUIDs read from the summoning crystals; onDragonJoin removes the list and records one
     * eye per entry, so a player listed twice is recorded twice.
     */
    private static final Map<Object, List<UUID>> PENDING_EYE_CONTRIBUTORS = new HashMap<>();

    /**
     * Builds the whole hsb_test tree in one registration. Every argument is a single word, so the
     * suggestion lists are only hints: any word is accepted by the parser and checked later by
     * spawnEnderman, normalizeDragonType or normalizeDragonSpawnMode, which send a failure message
     * for unknown values. The kill branch hangs directly off the dragon type and therefore takes
     * no mode.
     */
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(

                // Command format:
                //
                // /hsb_test enderman <normal|zealot|special> spawn
                // /hsb_test dragon <protector|old|wise|unstable|young|strong|holy|superior|primal> <normal|rush> spawn
                // /hsb_test dragon <dragonType> kill
                // /hsb_test rush_final

                Commands.literal("hsb_test")

                        // ENDERMAN
                        .then(Commands.literal("enderman")

                                .then(Commands.argument(
                                                "type",
                                                StringArgumentType.word()
                                        )
                                        .suggests((context, builder) -> {
                                            builder.suggest("normal");
                                            builder.suggest("zealot");
                                            builder.suggest("special");

                                            return builder.buildFuture();
                                        })

                                        .then(Commands.literal("spawn")

                                                .executes(context -> spawnEnderman(
                                                        context.getSource(),
                                                        StringArgumentType.getString(
                                                                context,
                                                                "type"
                                                        )
                                                ))
                                        )
                                )
                        )

                        // DRAGON
                        .then(Commands.literal("dragon")

                                .then(Commands.argument(
                                                "type",
                                                StringArgumentType.word()
                                        )
                                        .suggests((context, builder) -> {

                                            // The same nine names that normalizeDragonType
                                            // accepts, so every suggestion passes validation.
                                            for (String type : List.of(
                                                    "protector",
                                                    "old",
                                                    "wise",
                                                    "unstable",
                                                    "young",
                                                    "strong",
                                                    "holy",
                                                    "superior",
                                                    "primal"
                                            )) {
                                                builder.suggest(type);
                                            }

                                            return builder.buildFuture();
                                        })

                                        .then(Commands.argument(
                                                        "mode",
                                                        StringArgumentType.word()
                                                )
                                                .suggests((context, builder) -> {
                                                    // The only two words normalizeDragonSpawnMode
                                                    // accepts.
                                                    builder.suggest("normal");
                                                    builder.suggest("rush");

                                                    return builder.buildFuture();
                                                })

                                                .then(Commands.literal("spawn")

                                                        .executes(context -> spawnDragon(
                                                                context.getSource(),
                                                                StringArgumentType.getString(
                                                                        context,
                                                                        "type"
                                                                ),
                                                                StringArgumentType.getString(
                                                                        context,
                                                                        "mode"
                                                                )
                                                        ))
                                                )
                                        )

                                        .then(Commands.literal("kill")

                                                .executes(context -> killDragon(
                                                        context.getSource(),
                                                        StringArgumentType.getString(
                                                                context,
                                                                "type"
                                                        )
                                                ))
                                        )
                                )
                        )

                        .then(Commands.literal("rush_final")
                                .executes(context -> startFinalPrimalWave(context.getSource()))
                        )
        );
    }

    /**
     * Runs for every entity joining any level; only an Ender Dragon in a server level that has a
     * dragon fight goes on. This is where a dragon created later by the vanilla fight or by a
     * respawn gets the type and rush data stored beforehand.
     */
    @SubscribeEvent
    public static void onDragonJoin(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof EnderDragon dragon)) {
            return;
        }

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        EnderDragonFight dragonFight = level.getDragonFight();

        if (dragonFight == null) {
            return;
        }

        // Same key the maps are filled with, so a dragon only takes the pending data of its own
        // dimension.
        Object key = level.dimension();

        String pendingType = PENDING_DRAGON_TYPES.get(key);

        if (pendingType != null) {
            SetDragonTypeProcedure.applyDragonType(dragon, pendingType);

            // Removed right after use so that only the first dragon to join takes the type.
            PENDING_DRAGON_TYPES.remove(key);

            // Rush data is written only when rush was asked for; a missing entry gives false
            // through getOrDefault. A rush dragon starts at wave 1, and only a Primal one is also
            // marked dragonRushPrimal.
            if (PENDING_DRAGON_RUSH.getOrDefault(key, false)) {
                dragon.getPersistentData().putBoolean("dragonRush", true);
                dragon.getPersistentData().putInt("dragonRushWave", 1);

                if (pendingType.equalsIgnoreCase("Primal")) {
                    dragon.getPersistentData().putBoolean(
                            "dragonRushPrimal",
                            true
                    );
                }
            }

            // Removed even when rush was false, so no stale flag carries over to a later spawn.
            PENDING_DRAGON_RUSH.remove(key);

            setupTestTarget(level, dragon);
        }

        // Contributors are taken whether or not a type was pending, because
        // spawnDragonFromSummoningCrystals stores contributors but no type. remove returns the
        // list and clears it in one step, so each list is recorded once.
        List<UUID> contributors = PENDING_EYE_CONTRIBUTORS.remove(key);

        if (contributors != null) {
            for (UUID playerUUID : contributors) {
                DragonContributionProcedure.recordEye(
                        dragon,
                        playerUUID
                );
            }
        }
    }

    /**
     * Once a dragon exists in a level, discards the temporary respawn crystals of that level
     * and clears its summon-in-progress flag. The flag is also cleared when one of the crystals
     * is gone before any dragon came, as the respawn was then interrupted.
     */

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // On most ticks nothing is tracked, so the handler returns before allocating anything.
        if (TEMP_RESPAWN_CRYSTALS.isEmpty()) {
            return;
        }

        // Keys are collected and removed after the loop, because removing from a HashMap while
        // iterating its entry set would throw ConcurrentModificationException.
        List<Object> completedWorlds = new ArrayList<>();

        for (Map.Entry<Object, List<EndCrystal>> entry :
                TEMP_RESPAWN_CRYSTALS.entrySet()) {
            Object key = entry.getKey();

            List<EndCrystal> crystals = entry.getValue();

            ServerLevel level = null;

            // The map keeps only the dimension key, so the level is taken from the first crystal
            // that reports a server level.
            for (EndCrystal crystal : crystals) {
                if (crystal.level() instanceof ServerLevel serverLevel) {
                    level = serverLevel;
                    break;
                }
            }

            // With no such crystal the entry stays in place and is checked again on the next tick.
            if (level == null) {
                continue;
            }

            if (!level.getDragons().isEmpty()) {
                for (EndCrystal crystal : crystals) {
                    if (crystal.isAlive()) {
                        crystal.discard();
                    }
                }

                completedWorlds.add(key);
            } else if (crystals.stream().anyMatch(crystal -> !crystal.isAlive())) {
                completedWorlds.add(key);
            }
        }

        // Dropping the summon flag lets spawnDragonFromSummoningCrystals accept a new summon in
        // that dimension.
        for (Object key : completedWorlds) {
            TEMP_RESPAWN_CRYSTALS.remove(key);

            SUMMON_IN_PROGRESS.remove(key);
        }
    }

    /**
     * Starts a dragon fight from exactly four summoning crystals. If no dragon has been killed yet,
     * the crystals are discarded and the vanilla fight creates the first dragon; otherwise the
     * respawn sequence is started through EnderDragonFightMixin. Returns false if the level already
     * has a dragon or a summon is still in progress.
     */

    public static boolean spawnDragonFromSummoningCrystals(
            ServerLevel level,
            List<EndCrystal> summoningCrystals
    ) {
        // Anything other than exactly four crystals is refused, so three or five both give false
        // with no state changed.
        if (level == null || summoningCrystals == null || summoningCrystals.size() != 4) {
            return false;
        }

        EnderDragonFight dragonFight = level.getDragonFight();

        // A level without a dragon fight, or with a dragon already present, stores nothing.
        if (dragonFight == null || !level.getDragons().isEmpty()) {
            return false;
        }

        Object key = level.dimension();

        if (SUMMON_IN_PROGRESS.getOrDefault(key, false)) {
            return false;
        }

        // Set before contributors are stored or anything spawns, so another call in the same
        // dimension meanwhile gets false at the check above.
        SUMMON_IN_PROGRESS.put(key, true);

        List<UUID> contributors = getSummoningEyeContributors(
                summoningCrystals
        );

        // An empty list is not stored, so onDragonJoin finds no entry and records nothing.
        if (!contributors.isEmpty()) {
            PENDING_EYE_CONTRIBUTORS.put(key, contributors);
        }

        // On this path onDragonJoin records the contributors if the tick creates the dragon, and
        // the flag is cleared at once because no crystals are tracked.
        if (!dragonFight.hasPreviouslyKilledDragon()) {
            discardCrystals(summoningCrystals);

            // Let the vanilla fight create the first dragon on its own.

            dragonFight.tick();

            SUMMON_IN_PROGRESS.remove(key);

            return true;
        }

        // A copy is tracked, so later changes to the caller's list do not change what onServerTick
        // watches; the flag stays set until onServerTick sees a dragon or a missing crystal.
        TEMP_RESPAWN_CRYSTALS.put(
                key,
                new ArrayList<>(summoningCrystals)
        );

        ((EnderDragonFightMixin) dragonFight)
                .hypixelSkyblockEndInSurvival$respawnDragon(
                        summoningCrystals
                );

        return true;
    }

    /**
     * Rebuilds each placing player's UUID from the two long halves stored on the crystal, in the
     * order of the given list. Null entries are skipped, as are crystals with both halves zero,
     * which includes crystals without the keys because getLongOr then gives 0. The same player on
     * two crystals appears twice.
     */
    private static List<UUID> getSummoningEyeContributors(
            List<EndCrystal> crystals
    ) {
        List<UUID> contributors = new ArrayList<>();

        if (crystals == null) {
            return contributors;
        }

        for (EndCrystal crystal : crystals) {
            if (crystal == null) {
                continue;
            }

            long most = crystal.getPersistentData().getLongOr(
                    "summoningPlayerMost",
                    0L
            );

            long least = crystal.getPersistentData().getLongOr(
                    "summoningPlayerLeast",
                    0L
            );

            if (most == 0L && least == 0L) {
                continue;
            }

            // new UUID(most, least) is the inverse of UUID.getMostSignificantBits and
            // getLeastSignificantBits.
            contributors.add(new UUID(most, least));
        }

        return contributors;
    }

    /**
     * Remembers the end portal frame blocks at the four sides of the exit portal so they can be
     * put back after the dragon has been spawned.
     */

    private static void saveSummoningFrames(ServerLevel level) {
        Object key = level.dimension();

        // The four columns lie three blocks from the origin on each axis: north (0, -3), east (3,
        // 0), south (0, 3) and west (-3, 0).
        List<SavedFrame> frames = new ArrayList<>();

        // For each side, the highest frame block in that column is saved.

        addFrameIfPresent(
                level,
                frames,
                0,
                -3
        );

        addFrameIfPresent(
                level,
                frames,
                3,
                0
        );

        addFrameIfPresent(
                level,
                frames,
                0,
                3
        );

        addFrameIfPresent(
                level,
                frames,
                -3,
                0
        );

        // With no frame in any column nothing is stored and restoreSummoningFrames then does
        // nothing; one to three frames are stored as found, replacing any earlier list for this
        // dimension.
        if (!frames.isEmpty()) {
            SAVED_FRAMES.put(
                    key,
                    frames
            );
        }
    }

    /**
     * Scans the column at (x, z) from y 255 down to y -64 and keeps only the first
     * END_PORTAL_FRAME it meets, which is the highest one: with frames at y 60 and y 62, only y 62
     * is saved. A column with no frame adds nothing.
     */
    private static void addFrameIfPresent(
            ServerLevel level,
            List<SavedFrame> frames,
            int x,
            int z
    ) {
        for (int y = 255; y >= -64; y--) {
            BlockPos pos = new BlockPos(
                    x,
                    y,
                    z
            );

            BlockState state = level.getBlockState(pos);

            if (state.is(Blocks.END_PORTAL_FRAME)) {
                frames.add(
                        new SavedFrame(
                                pos,
                                state
                        )
                );

                return;
            }
        }
    }

    /**
     * Writes each saved state back with Block.UPDATE_ALL, so neighbours are notified and clients
     * receive the change. The saved state carries the frame's properties, such as its facing and
     * whether it holds an eye.
     */
    private static void restoreSummoningFrames(ServerLevel level) {
        Object key = level.dimension();

        List<SavedFrame> frames = SAVED_FRAMES.get(key);

        if (frames == null) {
            return;
        }

        for (SavedFrame frame : frames) {
            level.setBlock(
                    frame.pos,
                    frame.state,
                    Block.UPDATE_ALL
            );
        }

        // Once the entry is removed, a second call restores nothing until frames are saved again.
        SAVED_FRAMES.remove(key);
    }

    /**
     * Skips null entries and crystals already removed, so a partly destroyed list is still
     * handled.
     */
    private static void discardCrystals(
            List<EndCrystal> crystals
    ) {
        for (EndCrystal crystal : crystals) {
            if (crystal != null && crystal.isAlive()) {
                crystal.discard();
            }
        }
    }

    /**
     * Immutable pair of a block position and the state found there when saved.
     */
    private static class SavedFrame {

        private final BlockPos pos;
        private final BlockState state;

        private SavedFrame(
                BlockPos pos,
                BlockState state
        ) {
            this.pos = pos;
            this.state = state;
        }
    }

    /**
     * Refuses while any dragon is in the command's level, then leaves the wave setup to
     * DragonRushProcedure; its boolean result decides between the failure and the success message.
     * Returns 1 on success and 0 otherwise, as a Brigadier command result.
     */
    private static int startFinalPrimalWave(
            CommandSourceStack source
    ) {
        ServerLevel level = source.getLevel();

        if (!level.getDragons().isEmpty()) {
            source.sendFailure(
                    Component.literal(
                            "There is already an Ender Dragon in the world."
                    )
            );

            return 0;
        }

        if (!DragonRushProcedure.startFinalPrimalWaveForTest(level)) {
            source.sendFailure(
                    Component.literal(
                            "Could not start the Dragon Rush final Primal wave."
                    )
            );

            return 0;
        }

        source.sendSuccess(
                () -> Component.literal(
                        "Started the Dragon Rush final Primal wave."
                ),
                true
        );

        return 1;
    }

    private static int spawnEnderman(
            CommandSourceStack source,
            String requestedType
    ) {
        ServerLevel level = source.getLevel();
        // Lowercased so ZEALOT and zealot are both accepted, while the failure message still
        // echoes what was typed.
        String type = requestedType.toLowerCase();

        if (
                !type.equals("normal")
                        && !type.equals("zealot")
                        && !type.equals("special")
        ) {
            source.sendFailure(
                    Component.literal(
                            "Unknown Enderman type: " + requestedType
                    )
            );

            return 0;
        }

        EnderMan enderman = EntityType.ENDERMAN.create(
                level,
                EntitySpawnReason.COMMAND
        );

        if (enderman == null) {
            source.sendFailure(
                    Component.literal(
                            "Failed to create Enderman."
                    )
            );

            return 0;
        }

        // Spawns at the executing entity with its facing, or at the command's position with zero
        // rotation when no entity runs the command.
        Entity sourceEntity = source.getEntity();

        if (sourceEntity != null) {
            enderman.snapTo(
                    sourceEntity.getX(),
                    sourceEntity.getY(),
                    sourceEntity.getZ(),
                    sourceEntity.getYRot(),
                    sourceEntity.getXRot()
            );
        } else {
            enderman.snapTo(
                    source.getPosition().x(),
                    source.getPosition().y(),
                    source.getPosition().z(),
                    0.0F,
                    0.0F
            );
        }

        // The default is Normal because the check above has already ruled out every other word.
        String endermanType = switch (type) {
            case "zealot" -> "Zealot";
            case "special" -> "Special";
            default -> "Normal";
        };

        enderman.getPersistentData().putString(
                "endermanType",
                endermanType
        );

        if (
                endermanType.equals("Zealot")
                        || endermanType.equals("Special")
        ) {
            // Base max health is multiplied by 2.5, so a vanilla Enderman with 40 max health gets
            // 100. Health is then set to the new maximum, since raising the attribute alone would
            // leave current health at 40.
            if (enderman.getAttribute(Attributes.MAX_HEALTH) != null) {
                double maxHealth = enderman.getMaxHealth() * 2.5;

                enderman
                        .getAttribute(Attributes.MAX_HEALTH)
                        .setBaseValue(maxHealth);

                enderman.setHealth(enderman.getMaxHealth());
            }
        }

        // A Special Enderman holds an end portal frame and starts with no target or anger target;
        // the owner UUID is stored as text only when a player ran the command.
        if (endermanType.equals("Special")) {
            enderman.setCarriedBlock(
                    Blocks.END_PORTAL_FRAME.defaultBlockState()
            );

            enderman.setTarget(null);
            enderman.setPersistentAngerTarget(null);

            if (source.getEntity() instanceof Player player) {
                enderman.getPersistentData().putString(
                        "specialZealotOwner",
                        player.getUUID().toString()
                );
            }
        }

        // Added only after all data is set, so handlers reacting to the join already see the type
        // tag and raised health.
        level.addFreshEntity(enderman);

        source.sendSuccess(
                () -> Component.literal(
                        "Spawned " + endermanType + " Enderman."
                ),
                true
        );

        return 1;
    }

    /**
     * Validates type and mode, checks that this level has a fight and no dragon, saves the portal
     * frames and stores the pending type and rush flag under the dimension key. If no dragon has
     * been killed in this fight yet, the vanilla fight is ticked and the dragon it creates is set
     * up right away. Otherwise four temporary crystals start a respawn, and onDragonJoin applies
     * the pending data when the dragon appears later.
     */
    private static int spawnDragon(
            CommandSourceStack source,
            String requestedType,
            String requestedMode
    ) {
        ServerLevel level = source.getLevel();

        String dragonType = normalizeDragonType(requestedType);

        if (dragonType == null) {
            source.sendFailure(
                    Component.literal(
                            "Unknown dragon type: " + requestedType
                    )
            );

            return 0;
        }

        String mode = normalizeDragonSpawnMode(requestedMode);

        if (mode == null) {
            source.sendFailure(
                    Component.literal(
                            "Unknown dragon spawn mode: " + requestedMode + ". Use normal or rush."
                    )
            );

            return 0;
        }

        boolean dragonRush = mode.equals("rush");

        EnderDragonFight dragonFight = level.getDragonFight();

        if (dragonFight == null) {
            source.sendFailure(
                    Component.literal(
                            "There is no Ender Dragon fight available in this dimension."
                    )
            );

            return 0;
        }

        if (!level.getDragons().isEmpty()) {
            source.sendFailure(
                    Component.literal(
                            "There is already an Ender Dragon in the world."
                    )
            );

            return 0;
        }

        Object key = level.dimension();

        // Frames are saved before the fight is touched; only the first-dragon path below puts them
        // back.
        saveSummoningFrames(level);

        // Stored before the fight is ticked, so onDragonJoin can take them if the dragon joins
        // during that tick.
        PENDING_DRAGON_TYPES.put(
                key,
                dragonType
        );

        PENDING_DRAGON_RUSH.put(
                key,
                dragonRush
        );

        // If this world has not killed an Ender Dragon yet, the command should behave like a normal first Ender Dragon spawn.

        if (!dragonFight.hasPreviouslyKilledDragon()) {
            // One tick of the fight is relied on to create the dragon. If no dragon belongs to
            // this fight afterwards, every pending entry is dropped and the command fails.
            dragonFight.tick();

            EnderDragon dragon = findFightDragon(
                    level,
                    dragonFight
            );

            if (dragon == null) {
                PENDING_DRAGON_TYPES.remove(key);

                PENDING_DRAGON_RUSH.remove(key);

                SUMMON_IN_PROGRESS.remove(key);

                source.sendFailure(
                        Component.literal(
                                "The vanilla Ender Dragon Fight did not create a dragon."
                        )
                );

                return 0;
            }

            // Type and rush data are also written here directly, so the dragon is set up whether
            // or not onDragonJoin already consumed the pending entries during the tick.
            SetDragonTypeProcedure.applyDragonType(
                    dragon,
                    dragonType
            );

            if (dragonRush) {
                dragon.getPersistentData().putBoolean(
                        "dragonRush",
                        true
                );

                dragon.getPersistentData().putInt(
                        "dragonRushWave",
                        1
                );

                if (dragonType.equalsIgnoreCase("Primal")) {
                    dragon.getPersistentData().putBoolean(
                            "dragonRushPrimal",
                            true
                    );
                }
            } else {
                // A normal spawn writes false for both flags explicitly, whereas onDragonJoin
                // writes no flags for a non-rush dragon.
                dragon.getPersistentData().putBoolean(
                        "dragonRush",
                        false
                );

                dragon.getPersistentData().putBoolean(
                        "dragonRushPrimal",
                        false
                );
            }

            // Removed in case onDragonJoin did not consume them, so they cannot carry over to the
            // next dragon.
            PENDING_DRAGON_TYPES.remove(key);

            PENDING_DRAGON_RUSH.remove(key);

            setupTestTarget(
                    level,
                    dragon
            );

            restoreSummoningFrames(level);

            String modeText = dragonRush ? "Rush" : "Normal";

            source.sendSuccess(
                    () -> Component.literal(
                            "Spawned " + dragonType + " Dragon through the vanilla Ender Dragon Fight (" + modeText + ")."
                    ),
                    true
            );

            return 1;
        }

        // On the respawn path the pending entries stay in place until onDragonJoin consumes them
        // when the respawned dragon joins.
        List<EndCrystal> crystals = createTemporaryRespawnCrystals(
                level
        );

        // Fewer than four means no exit portal was found or a crystal could not be created; the
        // pending entries are removed so that a later dragon does not take them.
        if (crystals.size() != 4) {
            PENDING_DRAGON_TYPES.remove(key);

            PENDING_DRAGON_RUSH.remove(key);

            source.sendFailure(
                    Component.literal(
                            "Could not create the four temporary respawn crystals."
                    )
            );

            return 0;
        }

        // Tracked so that onServerTick discards the crystals and clears the summon flag once the
        // respawned dragon exists.
        TEMP_RESPAWN_CRYSTALS.put(
                key,
                crystals
        );

        ((EnderDragonFightMixin) dragonFight)
                .hypixelSkyblockEndInSurvival$respawnDragon(
                        crystals
                );

        String modeText = dragonRush ? "Rush" : "Normal";

        source.sendSuccess(
                () -> Component.literal(
                        "Started vanilla " + dragonType + " Dragon respawn sequence (" + modeText + ")."
                ),
                true
        );

        return 1;
    }

    /**
     * Case-insensitive, so RUSH gives rush. Null or any other word gives null, which spawnDragon
     * reports as an unknown mode.
     */
    private static String normalizeDragonSpawnMode(String mode) {
        if (mode == null) {
            return null;
        }

        return switch (mode.toLowerCase()) {
            case "normal" -> "normal";

            case "rush" -> "rush";

            default -> null;
        };
    }

    /**
     * Places one crystal three blocks out on each horizontal axis around x 0, z 0. For example, if
     * the highest portal block is at y 62, crystalY is 64. With no portal found the list is empty,
     * and null crystals are dropped, so the caller checks for exactly four.
     */
    private static List<EndCrystal> createTemporaryRespawnCrystals(
            ServerLevel level
    ) {
        List<EndCrystal> crystals = new ArrayList<>();

        // The crystals are placed two blocks above the highest exit portal block.

        int portalY = findPortalY(level);

        if (portalY < 0) {
            return crystals;
        }

        int crystalY = portalY + 2;

        crystals.add(
                createCrystal(
                        level,
                        3.0D,
                        crystalY,
                        0.0D
                )
        );

        crystals.add(
                createCrystal(
                        level,
                        -3.0D,
                        crystalY,
                        0.0D
                )
        );

        crystals.add(
                createCrystal(
                        level,
                        0.0D,
                        crystalY,
                        3.0D
                )
        );

        crystals.add(
                createCrystal(
                        level,
                        0.0D,
                        crystalY,
                        -3.0D
                )
        );

        crystals.removeIf(crystal -> crystal == null);

        return crystals;
    }

    /**
     * Tags the crystal as summoningCrystal, places it at exactly the given coordinates and makes
     * it invulnerable, so ordinary damage does not destroy it before the respawn uses it. Returns
     * null if the entity cannot be created. These crystals store no player halves, so
     * getSummoningEyeContributors would skip them.
     */
    private static EndCrystal createCrystal(
            ServerLevel level,
            double x,
            double y,
            double z
    ) {
        EndCrystal crystal = EntityType.END_CRYSTAL.create(
                level,
                EntitySpawnReason.COMMAND
        );

        if (crystal == null) {
            return null;
        }

        crystal.getPersistentData().putBoolean(
                "summoningCrystal",
                true
        );

        crystal.snapTo(
                x,
                y,
                z,
                0.0F,
                0.0F
        );

        crystal.setInvulnerable(true);

        level.addFreshEntity(crystal);

        return crystal;
    }

    /**
     * Scans the 5 by 5 area around x 0, z 0 from y 0 up to y 128 for END_PORTAL blocks and returns
     * the highest y found, or -1 when there is none. For example, with portal blocks only at y 62
     * the result is 62.
     */
    private static int findPortalY(ServerLevel level) {
        int highestPortalY = -1;

        for (int y = 0; y <= 128; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    if (
                            level
                                    .getBlockState(
                                            new BlockPos(
                                                    x,
                                                    y,
                                                    z
                                            )
                                    )
                                    .is(Blocks.END_PORTAL)
                    ) {
                        highestPortalY = Math.max(
                                highestPortalY,
                                y
                        );
                    }
                }
            }
        }

        return highestPortalY;
    }

    /**
     * Compares the fight by identity, so a dragon of another fight, or of none, is never returned;
     * the first match wins.
     */
    private static EnderDragon findFightDragon(
            ServerLevel level,
            EnderDragonFight dragonFight
    ) {
        for (EnderDragon dragon : level.getDragons()) {
            if (dragon.getDragonFight() == dragonFight) {
                return dragon;
            }
        }

        return null;
    }

    /**
     * Targets the first player in the level's player list regardless of distance; with no players
     * the dragon keeps its current phase. The phase is set first because the strafe phase object
     * is then fetched from the phase manager to receive the target.
     */
    private static void setupTestTarget(
            ServerLevel level,
            EnderDragon dragon
    ) {
        LivingEntity target = level.players().isEmpty() ? null : level.players().getFirst();

        if (target == null) {
            return;
        }

        dragon.getPhaseManager().setPhase(EnderDragonPhase.STRAFE_PLAYER);

        DragonStrafePlayerPhase strafePhase = dragon.getPhaseManager().getPhase(EnderDragonPhase.STRAFE_PLAYER);

        strafePhase.setTarget(target);
    }

    /**
     * Finds the first dragon of this level's fight whose stored dragonType matches ignoring case;
     * dragons of other fights or without a stored type are skipped. Health is set to zero rather
     * than the entity being discarded, so the dragon is left to the game's usual handling of zero
     * health.
     */
    private static int killDragon(
            CommandSourceStack source,
            String requestedType
    ) {
        ServerLevel level = source.getLevel();

        String dragonType = normalizeDragonType(requestedType);

        if (dragonType == null) {
            source.sendFailure(
                    Component.literal(
                            "Unknown dragon type: " + requestedType
                    )
            );

            return 0;
        }

        EnderDragonFight dragonFight = level.getDragonFight();

        if (dragonFight == null) {
            source.sendFailure(
                    Component.literal(
                            "There is no Ender Dragon fight available in this dimension."
                    )
            );

            return 0;
        }

        EnderDragon targetDragon = null;

        for (EnderDragon dragon : level.getDragons()) {
            String existingType = dragon.getPersistentData().getStringOr(
                    "dragonType",
                    ""
            );

            if (
                    existingType.equalsIgnoreCase(dragonType)
                            && dragon.getDragonFight() == dragonFight
            ) {
                targetDragon = dragon;

                break;
            }
        }

        if (targetDragon == null) {
            source.sendFailure(
                    Component.literal(
                            "No " + dragonType
                                    + " Dragon belonging to the vanilla Ender Dragon Fight was found."
                    )
            );

            return 0;
        }

        targetDragon.setHealth(0.0F);

        source.sendSuccess(
                () -> Component.literal(
                        "Killed " + dragonType + " Dragon."
                ),
                true
        );

        return 1;
    }

    /**
     * Maps a name, ignoring case, to the capitalised form passed on to SetDragonTypeProcedure and
     * shown in messages: holy or HOLY both give Holy. Null or any unknown name gives null.
     */
    private static String normalizeDragonType(String type) {
        if (type == null) {
            return null;
        }

        return switch (type.toLowerCase()) {
            case "protector" -> "Protector";
            case "old" -> "Old";
            case "wise" -> "Wise";
            case "unstable" -> "Unstable";
            case "young" -> "Young";
            case "strong" -> "Strong";
            case "holy" -> "Holy";
            case "superior" -> "Superior";
            case "primal" -> "Primal";

            default -> null;
        };
    }
}
