/*
 * Saves a server player from dying in the End by spending one Remnant of the Eye from the
 * inventory. onPlayerDeath cancels the death, heals the player, marks them invulnerable and starts
 * a countdown in persistent data. It then builds the spawn platform and teleports the player onto
 * it. onPlayerTick decrements that countdown each tick and lifts invulnerability when it reaches
 * zero. The two handlers share state only through the timer key.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.feature.EndPlatformFeature;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class RemnantOfTheEyeItemInInventoryTickProcedure {

    /**
     * Persistent-data key holding the remaining invulnerability ticks; a missing key reads as 0.
     */
    private static final String INVINCIBILITY_TIMER = "remnantEyeInvincibilityTimer";
    private static final int INVINCIBILITY_TICKS = 100; // 5 seconds

    // Prevents death in the End: consumes one Remnant of the Eye, restores health, grants brief invincibility and teleports the player to the End spawn platform
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Deaths in any other dimension proceed normally and keep the item.
        if (player.level().dimension() != Level.END) return;

        // The lowest matching slot index wins; -1 means the player holds no Remnant, so the death
        // goes ahead.
        int slot = findRemnantSlot(player);
        if (slot == -1) return;

        // Consume item
        player.getInventory().getItem(slot).shrink(1);

        // Cancel death
        event.setCanceled(true);

        player.setHealth(player.getMaxHealth());
        player.clearFire();

        // The timer and the invulnerable flag work as a pair: onPlayerTick clears the flag only
        // when it brings this counter to zero.
        player.getPersistentData().putInt(INVINCIBILITY_TIMER, INVINCIBILITY_TICKS);
        player.setInvulnerable(true);

        // If the server or the End level is unavailable, the player stays healed and invulnerable
        // where they died. The timer still ends the invulnerability.
        if (player.level().getServer() == null) return;
        ServerLevel endLevel = player.level().getServer().getLevel(Level.END);
        if (endLevel == null) return;

        // Build the obsidian platform below the End spawn point
        BlockPos platformPos = ServerLevel.END_SPAWN_POINT.below();

        // The platform is built before the teleport, so the player arrives on solid blocks.
        EndPlatformFeature.createEndPlatform(
                endLevel,
                platformPos,
                false
        );

        // Adding 0.5 centres the player on the spawn block. The empty relative set makes every
        // coordinate absolute, and the current yaw and pitch are kept.
        player.teleportTo(
                endLevel,
                ServerLevel.END_SPAWN_POINT.getX() + 0.5,
                ServerLevel.END_SPAWN_POINT.getY(),
                ServerLevel.END_SPAWN_POINT.getZ() + 0.5,
                Set.of(),
                player.getYRot(),
                player.getXRot(),
                true
        );


        // SFX
        endLevel.playSound(
                null,
                ServerLevel.END_SPAWN_POINT,
                SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.MASTER,
                0.8f,
                0.5f
        );

        player.sendSystemMessage(Component.literal("The Remnant of the Eye saved you!").withStyle(ChatFormatting.LIGHT_PURPLE));
    }


    // Runs invincibility
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Players who were never saved have no key, read 0 and return at once.
        int timer = player.getPersistentData().getIntOr(INVINCIBILITY_TIMER, 0);
        if (timer <= 0) return;

        // Trace: the save stores 100; each tick stores one less. The tick that takes 1 to 0
        // removes the key and clears invulnerability, so protection lasts 100 player ticks.
        timer--;

        if (timer <= 0) {
            player.getPersistentData().remove(INVINCIBILITY_TIMER);
            player.setInvulnerable(false);
        } else {
            player.getPersistentData().putInt(INVINCIBILITY_TIMER, timer);
        }
    }

    private static int findRemnantSlot(ServerPlayer player) {
        Inventory inv = player.getInventory();
        // Scans every index below getContainerSize in ascending order.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(HypixelSkyblockEndInSurvivalModItems.REMNANT_OF_THE_EYE.get())) {
                return i;
            }
        }
        return -1;
    }

    public static void execute(LevelAccessor world, double x, double y, double z) {}
}
