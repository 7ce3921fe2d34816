/*
 * Gives a player wearing the full Superior Dragon set several bonuses. Each server tick, five
 * attributes get a +20%-of-base modifier while the set is worn, and lose it once it isn't. Melee
 * hits from the player are multiplied by 1.2. Public getters return the set's multipliers for the
 * AOTD ability (1.2), rare drops (2.0) and special zealot chance (2.0), or 1.0 without the set.
 * Fixed modifier IDs keep the tick updates from stacking.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class SuperiorArmorAbilityProcedure {

    /**
     * With ADD_MULTIPLIED_BASE, 0.20 adds a fifth of the base value: a max health base of 20 gains
     * 4.
     */
    private static final double STAT_MULTIPLIER = 0.20;
    private static final float MELEE_DAMAGE_MULTIPLIER = 1.20F;
    private static final float AOTD_ABILITY_MULTIPLIER = 1.20F;

    /**
     * A fixed ID per attribute lets updateAttribute find the modifier again, both to skip adding
     * it twice and to remove it.
     */
    private static final Identifier HEALTH_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "superior_dragon_health");

    private static final Identifier ARMOR_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "superior_dragon_armor");

    private static final Identifier TOUGHNESS_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "superior_dragon_toughness");

    private static final Identifier KNOCKBACK_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "superior_dragon_knockback");

    private static final Identifier ATTACK_DAMAGE_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "superior_dragon_attack_damage");

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();

        // This procedure must only run on the logical server.
        // Attribute changes are server-authoritative.
        if (player.level().isClientSide()) {
            return;
        }

        // Each call checks the set on its own, so all five attributes gain or lose their modifier
        // on the same tick.
        updateAttribute(player, Attributes.MAX_HEALTH, HEALTH_MODIFIER_ID);
        updateAttribute(player, Attributes.ARMOR, ARMOR_MODIFIER_ID);
        updateAttribute(player, Attributes.ARMOR_TOUGHNESS, TOUGHNESS_MODIFIER_ID);
        updateAttribute(player, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_MODIFIER_ID);
        updateAttribute(player, Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE_MODIFIER_ID);
    }

    private static void updateAttribute(Player player, Holder<Attribute> attributeHolder, Identifier modifierId) {
        AttributeInstance instance = player.getAttribute(attributeHolder);

        // Players without this attribute are skipped.
        if (instance == null) {
            return;
        }

        AttributeModifier existing = instance.getModifier(modifierId);

        // The modifier is added only when absent and removed only when present; otherwise a tick
        // changes nothing. Transient modifiers are not saved, so after a reload the next tick adds
        // them again.
        if (hasFullSuperiorDragonSet(player)) {
            if (existing == null) {
                instance.addOrUpdateTransientModifier(
                        new AttributeModifier(
                                modifierId,
                                STAT_MULTIPLIER,
                                AttributeModifier.Operation.ADD_MULTIPLIED_BASE
                        )
                );
            }
        } else if (existing != null) {
            instance.removeModifier(modifierId);
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // The bonus applies to the attacking player, taken from the damage source's entity.
        if (!(event.getSource().getEntity() instanceof Player player)) {
            return;
        }

        if (!hasFullSuperiorDragonSet(player)) {
            return;
        }

        // Only boost real melee player attacks.
        // This prevents this "+20% melee damage" ability from boosting arrows,
        // thrown weapons, magic projectiles, or anything else.
        if (!event.getSource().is(DamageTypes.PLAYER_ATTACK)) {
            return;
        }

        // The boost multiplies the damage: a 10-damage hit becomes 12.
        event.setAmount(event.getAmount() * MELEE_DAMAGE_MULTIPLIER);
    }

    /**
     * Returns 1.2 with the full set and 1.0 otherwise, so callers can always multiply by the
     * result.
     */
    public static float getAotdAbilityDamageMultiplier(Player player) {
        if (hasFullSuperiorDragonSet(player)) {
            return AOTD_ABILITY_MULTIPLIER;
        }

        return 1.0F;
    }

    /**
     * True only when all four slots hold their exact Superior Dragon items.
     */
    public static boolean hasFullSuperiorDragonSet(Player player) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_HELMET.get())
                && player.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_CHESTPLATE.get())
                && player.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_LEGGINGS.get())
                && player.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_BOOTS.get());
    }

    /**
     * Doubles the chance with the full set and leaves it unchanged otherwise.
     */
    public static double getRareDropChanceMultiplier(Player player) {
        if (hasFullSuperiorDragonSet(player)) {
            return 2.0;
        }

        return 1.0;
    }

    /**
     * Multiplier for the special zealot spawn chance: doubled with the full set.
     */
    public static double getSpecialZealotChanceMultiplier(Player player) {
        if (hasFullSuperiorDragonSet(player)) {
            return 2.0;
        }

        return 1.0;
    }
}
