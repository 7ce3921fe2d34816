/*
 * Grants this mod's advancements on the server by checking a player's inventory and worn armor on
 * login and after every player tick. Each check matches items by registry id, requiring the mod's
 * namespace and comparing the path. On a match, awardAdvancement looks the advancement up by name
 * and grants its remaining criteria. Advancements that are already done, or that the server does
 * not have, are skipped, so repeated ticks do not award again. The welcome advancement is granted
 * on the first check with no condition.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival") 
public class AdvancementHandlerThingProcedure {

    private static final String MOD_ID = "hypixel_skyblock_end_in_survival";
    /**
     * These are the dragon set name prefixes shared by the armor checks and the per-type set loop.
     * An item counts as dragon armor when its path is one of these, then _dragon_, then a piece
     * name, e.g. young_dragon_boots.
     */
    private static final String[] DRAGON_TYPES = {
        "old",
        "protector",
        "unstable",
        "wise",
        "young",
        "strong",
        "superior",
        "primal"
    };

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer))
            return;
        checkAdvancements(serverPlayer);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // This runs every tick for each server player, so all the inventory scans below repeat
        // every tick. awardAdvancement returns early once an advancement is done, but the scans
        // themselves still run.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer))
            return;
        checkAdvancements(serverPlayer);
    }

    private static void checkAdvancements(ServerPlayer player) {
        // The advancement list is reached through a ServerLevel's server, so no checks run on any
        // other level type.
        if (!(player.level() instanceof ServerLevel level))
            return;

        // Welcome advancement
        awardAdvancement(player, level, "welcome_mod_advancement");

        // Advancements for item groups
        if (hasShortbow(player)) awardAdvancement(player, level, "obtain_first_shortbow");
        if (hasDragonArmor(player)) awardAdvancement(player, level, "obtain_dragon_things");
        if (hasEnderThings(player)) awardAdvancement(player, level, "obtain_ender_things");

        // Specific items / armor sets
        if (hasItem(player, "juju_shortbow")) awardAdvancement(player, level, "obtain_juju");
        if (hasItem(player, "terminator")) awardAdvancement(player, level, "obtain_term");
        if (hasItem(player, "summoning_eye")) awardAdvancement(player, level, "obtain_sum_eye");
        if (hasItem(player, "judgement_core")) awardAdvancement(player, level, "obtain_judgement_core");
        if (wearingFullEnder(player)) awardAdvancement(player, level, "wear_full_ender");
        if (wearingFullDragon(player)) awardAdvancement(player, level, "wear_full_dragon");

        // Full dragon sets for each type
        for (String type : DRAGON_TYPES) {
            // For example, strong becomes strong_dragon, the set check looks for
            // strong_dragon_helmet through strong_dragon_boots, and a match awards
            // wear_strong_dragon.
            String armorName = type.equals("protector") ? "protector_dragon" : type + "_dragon";
            if (wearingFullDragonSet(player, armorName)) {
                awardAdvancement(player, level, "wear_" + type + "_dragon");
            }
        }
    }

    /**
     * Scans every inventory slot. A mod item counts if its path is exactly terminator or contains
     * shortbow anywhere, so juju_shortbow also matches.
     */
    private static boolean hasShortbow(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                if (id != null && id.getNamespace().equals(MOD_ID)
                        && (id.getPath().equals("terminator") || id.getPath().contains("shortbow"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any slot holds any piece of any dragon set, trying all eight types
     * against all four piece names for each mod item.
     */
    private static boolean hasDragonArmor(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                if (id != null && id.getNamespace().equals(MOD_ID)) {
                    String path = id.getPath();
                    for (String type : DRAGON_TYPES) {
                        String prefix = type + "_dragon_";
                        if (path.equals(prefix + "helmet") || path.equals(prefix + "chestplate")
                                || path.equals(prefix + "leggings") || path.equals(prefix + "boots")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static boolean hasEnderThings(ServerPlayer player) {
        return hasItem(player, "void_sword")
                || hasItem(player, "ender_armor_helmet")
                || hasItem(player, "ender_armor_chestplate")
                || hasItem(player, "ender_armor_leggings")
                || hasItem(player, "ender_armor_boots");
    }

    /**
     * Needs an exact path match within the mod namespace, in any slot the inventory reports
     * through getContainerSize.
     */
    private static boolean hasItem(ServerPlayer player, String itemPath) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                if (id != null && id.getNamespace().equals(MOD_ID) && id.getPath().equals(itemPath)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean wearingFullEnder(ServerPlayer player) {
        return hasEquippedArmorPiece(player, "ender_armor_helmet")
                && hasEquippedArmorPiece(player, "ender_armor_chestplate")
                && hasEquippedArmorPiece(player, "ender_armor_leggings")
                && hasEquippedArmorPiece(player, "ender_armor_boots");
    }

    /**
     * Unlike wearingFullDragonSet, the four pieces may come from different types, e.g. an old
     * helmet worn with a young chestplate still counts.
     */
    private static boolean wearingFullDragon(ServerPlayer player) {
        return isWearingAnyDragonArmorPiece(player, EquipmentSlot.HEAD)
                && isWearingAnyDragonArmorPiece(player, EquipmentSlot.CHEST)
                && isWearingAnyDragonArmorPiece(player, EquipmentSlot.LEGS)
                && isWearingAnyDragonArmorPiece(player, EquipmentSlot.FEET);
    }

    /**
     * Uses the same path test as hasDragonArmor, but only on the item in one equipment slot.
     */
    private static boolean isWearingAnyDragonArmorPiece(ServerPlayer player, EquipmentSlot slot) {
        ItemStack stack = player.getItemBySlot(slot);
        if (stack.isEmpty()) return false;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null || !id.getNamespace().equals(MOD_ID)) return false;
        String path = id.getPath();
        for (String type : DRAGON_TYPES) {
            String prefix = type + "_dragon_";
            if (path.equals(prefix + "helmet") || path.equals(prefix + "chestplate")
                    || path.equals(prefix + "leggings") || path.equals(prefix + "boots")) {
                return true;
            }
        }
        return false;
    }

    private static boolean wearingFullDragonSet(ServerPlayer player, String armorName) {
        return hasEquippedArmorPiece(player, armorName + "_helmet")
                && hasEquippedArmorPiece(player, armorName + "_chestplate")
                && hasEquippedArmorPiece(player, armorName + "_leggings")
                && hasEquippedArmorPiece(player, armorName + "_boots");
    }

    /**
     * Picks the slot from the path suffix, e.g. wise_dragon_leggings checks LEGS. A path without
     * one of the four suffixes returns false without looking at equipment.
     */
    private static boolean hasEquippedArmorPiece(ServerPlayer player, String itemPath) {
        EquipmentSlot slot;
        if (itemPath.endsWith("_helmet"))
            slot = EquipmentSlot.HEAD;
        else if (itemPath.endsWith("_chestplate"))
            slot = EquipmentSlot.CHEST;
        else if (itemPath.endsWith("_leggings"))
            slot = EquipmentSlot.LEGS;
        else if (itemPath.endsWith("_boots"))
            slot = EquipmentSlot.FEET;
        else
            return false;

        ItemStack stack = player.getItemBySlot(slot);
        if (stack.isEmpty()) return false;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null && id.getNamespace().equals(MOD_ID) && id.getPath().equals(itemPath);
    }

    /**
     * Builds the id as the mod id, a colon, then the name. A name with no matching advancement on
     * the server is ignored rather than failing.
     */
    private static void awardAdvancement(ServerPlayer player, ServerLevel level, String advancementName) {
        AdvancementHolder advancement = level.getServer().getAdvancements()
                .get(Identifier.parse(MOD_ID + ":" + advancementName));

        if (advancement == null)
            return;

        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        // Skipping finished advancements keeps the per-tick calls from awarding them again.
        if (progress.isDone())
            return;

        // Grant all remaining criteria
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }
}
