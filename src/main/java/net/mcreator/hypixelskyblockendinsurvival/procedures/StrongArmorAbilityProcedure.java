/*
 * Adds a flat 5 to melee damage dealt by a player wearing all four Strong Dragon armor pieces, and
 * offers the same set check as a public helper, plus a teleport bonus that is 2 blocks with the
 * set and 0 without it.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class StrongArmorAbilityProcedure {

    private static final double TELEPORT_BONUS_BLOCKS = 2.0;
    private static final float MELEE_DAMAGE_BONUS = 5.0F;

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {

        // The attacker is the damage source's entity, not the entity being hurt, so the bonus
        // follows the player dealing the hit.
        if (!(event.getSource().getEntity() instanceof Player player)) {
            return;
        }

        if (!hasFullStrongDragonSet(player)) {
            return;
        }

        // Only direct player melee counts, so projectiles and other damage keep their amount.
        if (!event.getSource().is(DamageTypes.PLAYER_ATTACK)) {
            return;
        }

        // The bonus is added, not multiplied: a 7-damage hit becomes 12.
        event.setAmount(event.getAmount() + MELEE_DAMAGE_BONUS);
    }

    /**
     * Each of the four slots must hold its exact Strong Dragon item; one missing or different
     * piece gives false.
     */
    public static boolean hasFullStrongDragonSet(Player player) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_HELMET.get())
                && player.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_CHESTPLATE.get())
                && player.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_LEGGINGS.get())
                && player.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_BOOTS.get());
    }

    public static double getTeleportBonusBlocks(Player player) {
        if (hasFullStrongDragonSet(player)) {
            return TELEPORT_BONUS_BLOCKS;
        }
        return 0.0;
    }
}
