/*
 * Keeps the dragon altar at the End's x=0, z=0 in shape and guides players who are filling it.
 * Each server tick, the highest brick, brick slab or portal frame in each of the 36 altar columns
 * drops one block into air below it, and the highest dragon egg in each column is moved to nearby
 * air outside the altar. Public methods let other code check for the four frames, build missing
 * frames, bricks and slabs on top of each column, and keep one floating text per empty frame. That
 * text shows how many tagged summoning crystals exist. All shared state is entity persistent data
 * under the keys below.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.LoggerFactory;

/**
 * Registered on the event bus so the static onServerTick handler runs without an instance.
 */
@EventBusSubscriber
public class DragonAltarProcedure {

    /**
     * Boolean flag in an end crystal's persistent data; only crystals carrying it count as placed
     * eyes.
     */
    private static final String SUMMONING_CRYSTAL_KEY = "summoningCrystal";

    private static final String SUMMONING_POSITION_KEY = "summoningPosition";

    /**
     * Flag that marks a text display or armor stand as one of the altar's instruction entities.
     */
    private static final String INSTRUCTION_DISPLAY_KEY = "hsb_dragon_summoning_text";

    /**
     * Which frame a display belongs to: 0 to 3 for the frames at (0,-3), (3,0), (0,3) and (-3,0),
     * in that order.
     */
    private static final String INSTRUCTION_POSITION_KEY = "hsb_dragon_summoning_text_position";

    /**
     * Eye count baked into a display's text when it was built, compared later to detect stale
     * text.
     */
    private static final String INSTRUCTION_COUNT_KEY = "hsb_dragon_summoning_text_count";

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs after every server tick for the End's altar only. Each call scans up to 72 full
        // columns from top to bottom.
        for (ServerLevel level : event.getServer().getAllLevels()) {
            if (!level.dimension().equals(Level.END))
                continue;
            // Sinking runs before the egg check, so eggs are judged against the block layout after
            // this tick's drop.
            checkAndFixAltarBlocks(level);
            preventDragonEggsOnAltar(level);
        }
    }

    private static void preventDragonEggsOnAltar(ServerLevel level) {
        // The same 36 columns as checkAndFixAltarBlocks and isAltarLandingPosition, in absolute
        // coordinates around x=0, z=0 of the End, not relative to any player. They are the
        // frames, the bricks between them, the four corners, and the slab ring at distance 4.
        int[][] positions = { { 0, -3 }, { 3, 0 }, { 0, 3 }, { -3, 0 }, { -1, -3 }, { 1, -3 }, { 3, -1 }, { 3, 1 }, { -1, 3 }, { 1, 3 }, { -3, -1 }, { -3, 1 }, { -3, -3 }, { 3, -3 }, { -3, 3 }, { 3, 3 } };
        for (int[] p : positions)
            checkDragonEggAtAltarPosition(level, p[0], p[1]);
        for (int x = -2; x <= 2; x++) {
            checkDragonEggAtAltarPosition(level, x, -4);
            checkDragonEggAtAltarPosition(level, x, 4);
        }
        for (int z = -2; z <= 2; z++) {
            checkDragonEggAtAltarPosition(level, -4, z);
            checkDragonEggAtAltarPosition(level, 4, z);
        }
    }

    /**
     * Stops at the first egg found from the top, so a column with two eggs needs two ticks; when
     * no safe spot exists the egg stays and is retried next tick.
     */
    private static void checkDragonEggAtAltarPosition(ServerLevel level, int x, int z) {
        for (int y = level.getMaxY() - 1; y >= level.getMinY(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.DRAGON_EGG)) {
                BlockPos safePos = findSafeDragonEggPosition(level, pos);
                if (safePos == null) {
                    return;
                }
                // The full block state is copied to the new spot before the old one is cleared.
                level.setBlock(safePos, state, Block.UPDATE_ALL);
                level.removeBlock(pos, false);
                return;
            }
        }
    }

    /**
     * Searches square rings of growing radius from 1 to 8 around the egg and returns the first air
     * block that is off the altar columns and inside build height; returns null when none is
     * found.
     */
    @Nullable
    private static BlockPos findSafeDragonEggPosition(ServerLevel level, BlockPos original) {
        for (int radius = 1; radius <= 8; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps only the ring's edge cells; radius 1 gives 8 cells and radius 2 gives
                    // 16, so no cell is tested twice.
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }
                    BlockPos candidate = original.offset(dx, 0, dz);
                    if (isSafeDragonEggPosition(level, candidate)) {
                        return candidate;
                    }
                    // Same height is preferred; after it the column is tried from 3 below up to 3
                    // above.
                    for (int dy = -3; dy <= 3; dy++) {
                        if (dy == 0)
                            continue;
                        candidate = original.offset(dx, dy, dz);
                        if (candidate.getY() >= level.getMinY() && candidate.getY() < level.getMaxY() && isSafeDragonEggPosition(level, candidate)) {
                            return candidate;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static boolean isSafeDragonEggPosition(ServerLevel level, BlockPos pos) {
        return !isAltarLandingPosition(pos) && level.getBlockState(pos).isAir() && pos.getY() >= level.getMinY() && pos.getY() < level.getMaxY();
    }

    /**
     * Uses absolute x and z and ignores y; for example (0,3) and (-4,2) are altar columns, while
     * (2,2) inside the ring and (-4,3) are not.
     */
    private static boolean isAltarLandingPosition(BlockPos pos) {
        int x = pos.getX();
        int z = pos.getZ();
        if (x == 0 && (z == -3 || z == 3) || z == 0 && (x == -3 || x == 3)) {
            return true;
        }
        if ((z == -3 || z == 3) && (x == -1 || x == 1) || (x == -3 || x == 3) && (z == -1 || z == 1)) {
            return true;
        }
        if ((z == -4 || z == 4) && x >= -2 && x <= 2 || (x == -4 || x == 4) && z >= -2 && z <= 2) {
            return true;
        }
        // The four diagonal corners hold slabs in createOuterShell.
        return (x == -3 || x == 3) && (z == -3 || z == 3);
    }

    private static void checkAndFixAltarBlocks(ServerLevel level) {
        int[][] positions = { { 0, -3 }, { 3, 0 }, { 0, 3 }, { -3, 0 }, { -1, -3 }, { 1, -3 }, { 3, -1 }, { 3, 1 }, { -1, 3 }, { 1, 3 }, { -3, -1 }, { -3, 1 }, { -3, -3 }, { 3, -3 }, { -3, 3 }, { 3, 3 } };
        for (int[] p : positions)
            checkAndMoveDown(level, p[0], p[1]);
        for (int x = -2; x <= 2; x++) {
            checkAndMoveDown(level, x, -4);
            checkAndMoveDown(level, x, 4);
        }
        for (int z = -2; z <= 2; z++) {
            checkAndMoveDown(level, -4, z);
            checkAndMoveDown(level, 4, z);
        }
    }

    /**
     * Drops only the highest altar block and only by one block per call; a frame hanging over
     * three air blocks takes three ticks to land.
     */
    private static void checkAndMoveDown(ServerLevel level, int x, int z) {
        int y = findHighestAltarBlockYAt(level, x, z);
        if (y == Integer.MIN_VALUE) {
            return;
        }
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.END_STONE_BRICKS) && !state.is(Blocks.END_STONE_BRICK_SLAB) && !state.is(Blocks.END_PORTAL_FRAME)) {
            return;
        }
        BlockPos below = pos.below();
        if (!level.getBlockState(below).isAir()) {
            return;
        }
        // The original is removed only when the copy was placed, so a failed set never deletes the
        // block.
        if (level.setBlock(below, state, Block.UPDATE_ALL))
            level.removeBlock(pos, false);
    }

    /**
     * Returns Integer.MIN_VALUE as the "none found" marker, as do the other column scans below.
     */
    private static int findHighestAltarBlockYAt(ServerLevel level, int x, int z) {
        for (int y = level.getMaxY() - 1; y >= level.getMinY(); y--) {
            BlockState state = level.getBlockState(new BlockPos(x, y, z));
            if (state.is(Blocks.END_STONE_BRICKS) || state.is(Blocks.END_STONE_BRICK_SLAB) || state.is(Blocks.END_PORTAL_FRAME)) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    private static int findHighestNonAirYAt(ServerLevel level, int x, int z) {
        for (int y = level.getMaxY() - 1; y >= level.getMinY(); y--) {
            if (!level.getBlockState(new BlockPos(x, y, z)).isAir()) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    private static int findExistingFrameYAt(ServerLevel level, int x, int z) {
        for (int y = level.getMaxY() - 1; y >= level.getMinY(); y--) {
            if (level.getBlockState(new BlockPos(x, y, z)).is(Blocks.END_PORTAL_FRAME)) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * True only when each of the four frame columns holds a frame at any height.
     */
    public static boolean altarFramesExist(ServerLevel level) {
        return findExistingFrameYAt(level, 0, -3) != Integer.MIN_VALUE && findExistingFrameYAt(level, 3, 0) != Integer.MIN_VALUE && findExistingFrameYAt(level, 0, 3) != Integer.MIN_VALUE && findExistingFrameYAt(level, -3, 0) != Integer.MIN_VALUE;
    }

    /**
     * Each frame faces the centre, e.g. the one at z=-3 faces south toward z=0. Missing pieces are
     * added and existing ones are left as they are.
     */
    public static void ensureFrames(ServerLevel level) {
        createFrame(level, 0, -3, Direction.SOUTH);
        createFrame(level, 3, 0, Direction.WEST);
        createFrame(level, 0, 3, Direction.NORTH);
        createFrame(level, -3, 0, Direction.EAST);
        int[][] bricks = { { -1, -3 }, { 1, -3 }, { 3, -1 }, { 3, 1 }, { -1, 3 }, { 1, 3 }, { -3, -1 }, { -3, 1 } };
        for (int[] p : bricks) {
            createBrick(level, p[0], p[1]);
        }
        createOuterShell(level);
    }

    private static void createFrame(ServerLevel level, int x, int z, Direction facing) {
        if (findExistingFrameYAt(level, x, z) != Integer.MIN_VALUE) {
            return;
        }
        // The new frame sits directly on the highest non-air block; an all-air column gets none.
        int y = findHighestNonAirYAt(level, x, z);
        if (y == Integer.MIN_VALUE) {
            return;
        }
        BlockState state = Blocks.END_PORTAL_FRAME.defaultBlockState().setValue(EndPortalFrameBlock.FACING, facing).setValue(EndPortalFrameBlock.HAS_EYE, false);
        level.setBlock(new BlockPos(x, y + 1, z), state, Block.UPDATE_ALL);
    }

    /**
     * Skips when the column already tops out in brick or slab, or when the spot above the top is a
     * frame or a brick.
     */
    private static void createBrick(ServerLevel level, int x, int z) {
        int y = findHighestNonAirYAt(level, x, z);
        if (y == Integer.MIN_VALUE) {
            return;
        }
        BlockPos highest = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(highest);
        if (state.is(Blocks.END_STONE_BRICKS) || state.is(Blocks.END_STONE_BRICK_SLAB)) {
            return;
        }
        BlockPos pos = highest.above();
        BlockState current = level.getBlockState(pos);
        if (current.is(Blocks.END_PORTAL_FRAME) || current.is(Blocks.END_STONE_BRICKS)) {
            return;
        }
        level.setBlock(pos, Blocks.END_STONE_BRICKS.defaultBlockState(), Block.UPDATE_ALL);
    }

    private static void createOuterShell(ServerLevel level) {
        for (int x = -2; x <= 2; x++) {
            createSlab(level, x, -4);
            createSlab(level, x, 4);
        }
        for (int z = -2; z <= 2; z++) {
            createSlab(level, -4, z);
            createSlab(level, 4, z);
        }
        createSlab(level, -3, -3);
        createSlab(level, 3, -3);
        createSlab(level, -3, 3);
        createSlab(level, 3, 3);
    }

    /**
     * Places a bottom slab one above the column's top with the same skip rules as createBrick,
     * except that the spot above may not be a frame or a slab.
     */
    private static void createSlab(ServerLevel level, int x, int z) {
        int y = findHighestNonAirYAt(level, x, z);
        if (y == Integer.MIN_VALUE) {
            return;
        }
        BlockPos highest = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(highest);
        if (state.is(Blocks.END_STONE_BRICKS) || state.is(Blocks.END_STONE_BRICK_SLAB)) {
            return;
        }
        BlockPos pos = highest.above();
        BlockState current = level.getBlockState(pos);
        if (current.is(Blocks.END_PORTAL_FRAME) || current.is(Blocks.END_STONE_BRICK_SLAB)) {
            return;
        }
        level.setBlock(pos, Blocks.END_STONE_BRICK_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM), Block.UPDATE_ALL);
    }

    /**
     * Old armor-stand markers are cleared first, then each frame's display is updated by its
     * position index.
     */
    public static void updateInstructionDisplays(ServerLevel level) {
        removeOldInstructionArmorStands(level);
        updateInstructionDisplay(level, 0, -3, 0);
        updateInstructionDisplay(level, 3, 0, 1);
        updateInstructionDisplay(level, 0, 3, 2);
        updateInstructionDisplay(level, -3, 0, 3);
    }

    /**
     * A column with no frame keeps whatever display it has. A frame that holds an eye, or four
     * counted crystals, removes the display. Otherwise the display is rebuilt or moved.
     */
    private static void updateInstructionDisplay(ServerLevel level, int x, int z, int position) {
        int frameY = findExistingFrameYAt(level, x, z);
        if (frameY == Integer.MIN_VALUE) {
            return;
        }
        BlockPos framePos = new BlockPos(x, frameY, z);
        BlockState state = level.getBlockState(framePos);
        Display.TextDisplay display = findAndDeduplicateInstructionDisplays(level, position);
        if (state.hasProperty(EndPortalFrameBlock.HAS_EYE) && state.getValue(EndPortalFrameBlock.HAS_EYE)) {
            if (display != null) {
                display.discard();
            }
            return;
        }
        int eyes = getGlobalSummoningEyeCount(level);
        if (eyes >= 4) {
            if (display != null) {
                display.discard();
            }
            return;
        }
        if (display != null) {
            // The text is rebuilt by replacing the entity whenever the stored count no longer
            // matches the live count.
            if (getPersistentInt(display, INSTRUCTION_COUNT_KEY) != eyes) {
                display.discard();
                createInstructionDisplay(level, x, z, frameY, position, eyes);
                return;
            }
            // Centred on the block above the frame; a frame at (0,60,-3) puts the text at (0.5,
            // 61.5, -2.5).
            display.teleportTo(x + 0.5, frameY + 1.5, z + 0.5);
            return;
        }
        createInstructionDisplay(level, x, z, frameY, position, eyes);
    }

    /**
     * Builds a centred, transparent text display from an NBT tag, tags it with the keys, and
     * spawns it above the frame. getOrThrow throws if the text cannot be encoded.
     */
    @Nullable
    private static Display.TextDisplay createInstructionDisplay(ServerLevel level, int x, int z, int frameY, int position, int eyes) {
        Display.TextDisplay display = new Display.TextDisplay(EntityType.TEXT_DISPLAY, level);
        CompoundTag tag = new CompoundTag();
        tag.put("text", ComponentSerialization.CODEC.encodeStart(NbtOps.INSTANCE, createInstructionText(eyes)).getOrThrow());
        tag.putString("billboard", "center");
        tag.putInt("background", 0);
        tag.putInt("interpolation_duration", 0);
        // Any problems found while loading the tag are collected and written to this class's
        // logger once the scope closes.
        try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(display.problemPath(), LoggerFactory.getLogger(DragonAltarProcedure.class))) {
            ValueInput input = TagValueInput.create(reporter, level.registryAccess(), tag);
            display.load(input);
        }
        // The tags are written after load, so the loaded tag does not replace them.
        display.getPersistentData().putBoolean(INSTRUCTION_DISPLAY_KEY, true);
        display.getPersistentData().putInt(INSTRUCTION_POSITION_KEY, position);
        display.getPersistentData().putInt(INSTRUCTION_COUNT_KEY, eyes);
        display.setNoGravity(true);
        display.setInvulnerable(true);
        display.setSilent(true);
        display.teleportTo(x + 0.5, frameY + 1.5, z + 0.5);
        level.addFreshEntity(display);
        return display;
    }

    /**
     * Returns the first display tagged for this position and discards any extras, so at most one
     * display per position survives.
     */
    @Nullable
    private static Display.TextDisplay findAndDeduplicateInstructionDisplays(ServerLevel level, int position) {
        // Search box is x and z from -128 to 128 and y from -64 to 256; displays outside it are
        // not seen. The same box is used below.
        AABB area = new AABB(-128, -64, -128, 128, 256, 128);
        List<Display.TextDisplay> matches = new ArrayList<>();
        for (Display.TextDisplay display : level.getEntitiesOfClass(Display.TextDisplay.class, area)) {
            if (getPersistentBoolean(display, INSTRUCTION_DISPLAY_KEY) && getPersistentInt(display, INSTRUCTION_POSITION_KEY) == position) {
                matches.add(display);
            }
        }
        if (matches.isEmpty()) {
            return null;
        }
        Display.TextDisplay keep = matches.get(0);
        for (int i = 1; i < matches.size(); i++) {
            matches.get(i).discard();
        }
        return keep;
    }

    private static void removeOldInstructionArmorStands(ServerLevel level) {
        AABB area = new AABB(-128, -64, -128, 128, 256, 128);
        // Removes armor stands with either key, iterating over a copied list while discarding.
        for (ArmorStand stand : new ArrayList<>(level.getEntitiesOfClass(ArmorStand.class, area))) {
            if (getPersistentBoolean(stand, INSTRUCTION_DISPLAY_KEY) || stand.getPersistentData().contains(INSTRUCTION_POSITION_KEY)) {
                stand.discard();
            }
        }
    }

    /**
     * Stops counting at 4 because the text and the checks need nothing higher.
     */
    private static int getGlobalSummoningEyeCount(ServerLevel level) {
        AABB area = new AABB(-128, -64, -128, 128, 256, 128);
        int count = 0;
        for (EndCrystal crystal : level.getEntitiesOfClass(EndCrystal.class, area)) {
            if (getPersistentBoolean(crystal, SUMMONING_CRYSTAL_KEY)) {
                count++;
                if (count >= 4) {
                    return 4;
                }
            }
        }
        return count;
    }

    /**
     * The count is clamped to 0..4, so a count of 2 reads "PLACE A Summoning Eye IN HERE (2/4)".
     */
    private static MutableComponent createInstructionText(int count) {
        MutableComponent result = Component.literal("PLACE A ").withStyle(Style.EMPTY.withColor(ChatFormatting.LIGHT_PURPLE).withBold(true));
        result.append(Component.literal("Summoning Eye").withStyle(Style.EMPTY.withColor(ChatFormatting.DARK_PURPLE).withBold(true)));
        result.append(Component.literal(" IN HERE").withStyle(Style.EMPTY.withColor(ChatFormatting.LIGHT_PURPLE).withBold(true)));
        result.append(Component.literal(" (").withStyle(ChatFormatting.GRAY));
        result.append(Component.literal(Integer.toString(Math.max(0, Math.min(4, count)))).withStyle(ChatFormatting.YELLOW));
        result.append(Component.literal("/").withStyle(ChatFormatting.GRAY));
        result.append(Component.literal("4").withStyle(ChatFormatting.GREEN));
        result.append(Component.literal(")").withStyle(ChatFormatting.GRAY));
        return result;
    }

    /**
     * Discards every display with the flag or a position key, whatever its frame.
     */
    public static void removeInstructionDisplays(ServerLevel level) {
        AABB area = new AABB(-128, -64, -128, 128, 256, 128);
        for (Display.TextDisplay display : new ArrayList<>(level.getEntitiesOfClass(Display.TextDisplay.class, area))) {
            if (getPersistentBoolean(display, INSTRUCTION_DISPLAY_KEY) || display.getPersistentData().contains(INSTRUCTION_POSITION_KEY)) {
                display.discard();
            }
        }
    }

    /**
     * A missing key reads as false here and as 0 in getPersistentInt.
     */
    private static boolean getPersistentBoolean(Entity entity, String key) {
        return entity.getPersistentData().getBoolean(key).orElse(false);
    }

    private static int getPersistentInt(Entity entity, String key) {
        return entity.getPersistentData().getInt(key).orElse(0);
    }
}
