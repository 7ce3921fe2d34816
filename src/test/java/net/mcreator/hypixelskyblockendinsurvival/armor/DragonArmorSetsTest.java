/*
 * Exercises the set bonus of each dragon armour set, and of the crystal set, on a new game with
 * Steve standing in the End. Each set is checked whole and, in most tests, again with one piece
 * taken off, where the bonus must be gone. The helpers measure health lost to an action, damage
 * from a fall of a set height, and air left after a dive. The armour is put on through
 * ArmorSets.wear, which returns the four worn stacks so they can be enchanted. The game is
 * advanced with TestGame.tick so per-tick effects run before values are read.
 */
package net.mcreator.hypixelskyblockendinsurvival.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.junit.jupiter.api.Test;

/** G2: the set abilities of Old, Protector, Strong, Wise, Unstable, Holy, Superior, Young and Crystal, each with a piece missing. */
class DragonArmorSetsTest {
	/**
	 * Each test gets a new instance and therefore its own game, so Steve starts at full health and
	 * with no armour.
	 */
	private final TestGame game = TestGame.start();
	private final ServerPlayer player = game.player;

	/** Health the entity loses to the action. */
	private static float lost(LivingEntity entity, Runnable action) {
		// Positive means damage taken; a heal during the action would make it negative.
		float before = entity.getHealth();
		action.run();
		return before - entity.getHealth();
	}

	private float hit(float amount) {
		// Generic damage, which both armour and Protection reduce.
		return lost(player, () -> player.hurt(player.damageSources().generic(), amount));
	}

	/** Health lost falling from the height above the floor, landing at full health. */
	private float fall(double height) {
		// The player lands at full health so that a large fall is read in full and not cut short
		// by death. The 40 ticks give time to land.
		player.setHealth(player.getMaxHealth());
		player.setPos(0.5, Level.END_FLOOR_Y + 1 + height, 4.5);
		return lost(player, () -> game.tick(40));
	}

	/** Air left after 40 ticks with the head under water. */
	private int airAfterDiving() {
		// Water fills the two blocks at x 0, z 8 from y 61 up, so a player placed at y 61 has feet
		// and head in it.
		game.end.setBlockAndUpdate(new BlockPos(0, 61, 8), Blocks.WATER.defaultBlockState());
		game.end.setBlockAndUpdate(new BlockPos(0, 62, 8), Blocks.WATER.defaultBlockState());
		player.setPos(0.5, 61, 8.5);
		game.tick(40);
		// From a full supply of 300, losing one each tick under water, 40 ticks with no help leave
		// 260.
		return player.getAirSupply();
	}

	private void enchant(ItemStack stack, ResourceKey<Enchantment> enchantment, int level) {
		// Resolves the key in the End level's registry to get the holder that stack.enchant needs.
		stack.enchant(game.end.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(enchantment), level);
	}

	@Test
	void oldSetDoublesItsEnchantmentsOnAFallAHitAndUnderWater() {
		List<ItemStack> set = ArmorSets.wear(player, "old_dragon");
		set.forEach(piece -> enchant(piece, Enchantments.PROTECTION, 4));
		enchant(set.get(0), Enchantments.RESPIRATION, 1);
		enchant(set.get(0), Enchantments.AQUA_AFFINITY, 1);
		enchant(set.get(3), Enchantments.FEATHER_FALLING, 4);
		enchant(set.get(1), Enchantments.MENDING, 1);
		// Protection 16 levels, doubled past the 80% cap; Feather Falling 4 doubled to the cap: 15.48 fall damage becomes 4.
		assertEquals(2.0F, hit(10.0F), 1.0E-4F);
		assertEquals(4.0F, fall(20.0));
		// An orb of 2 experience mends 2 x 4 x Mending I durability.
		set.get(1).setDamageValue(30);
		game.end.addFreshEntity(new ExperienceOrb(game.end, player.getX(), player.getY(), player.getZ(), 2));
		game.tick(1);
		// 30 damage less the 8 mended leaves 22.
		assertEquals(22, set.get(1).getDamageValue());
		// Respiration I doubled keeps the air with chance 2 in 3; Aqua Affinity lifts the fifth under water.
		int air = airAfterDiving();
		// Respiration works by chance, so the air is only bounded: above the plain 260 and below
		// the full 300.
		assertTrue(air > 260 && air < 300, "air " + air);
		assertEquals(1.0F, player.getDestroySpeed(Blocks.END_STONE.defaultBlockState()), 1.0E-6F);

		// Without the boots the set is broken, so each later check must show the enchantments at
		// their own levels.
		player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
		assertTrue(hit(10.0F) > 2.5F);
		assertEquals(16.0F, fall(20.0));
		assertEquals(260, airAfterDiving());
	}

	@Test
	void protectorArmourReductionRisesWithMissingHealth() {
		ArmorSets.wear(player, "protector_dragon");
		// The plain reduction at full health. The next hit comes at 15 of 20 health, a quarter
		// missing, and expects 1.25 times that reduction.
		float reduction = 10.0F - hit(10.0F);
		player.setHealth(15.0F);
		assertEquals(10.0F - reduction * 1.25F, hit(10.0F), 1.0E-4F);

		ArmorSets.wear(player, "protector_dragon", EquipmentSlot.HEAD);
		// Health goes back to 20 so that the set without a helmet is measured from the same two
		// health levels as the full set.
		player.setHealth(20.0F);
		float plain = hit(10.0F);
		player.setHealth(15.0F);
		assertEquals(plain, hit(10.0F), 1.0E-4F);
	}

	@Test
	void strongSetAddsFiveMeleeDamageAndTwoTeleportBlocks() {
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(2.5, 61, 8.5));
		// A punch deals the player's current attack damage attribute, which is 1 with an empty
		// hand, so the set bonus shows as extra health lost by Alex.
		Runnable punch = () -> alex.hurt(player.damageSources().playerAttack(player), (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE));
		for (EquipmentSlot[] missing : List.of(new EquipmentSlot[0], new EquipmentSlot[] { EquipmentSlot.LEGS })) {
			ArmorSets.wear(player, "strong_dragon", missing);
			player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
			// The first pass wears the full set and the second wears it without leggings.
			float bonus = missing.length == 0 ? 5.0F : 0.0F;
			assertEquals(1.0F + bonus, lost(alex, punch));
			double z = player.getZ();
			game.use(new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get()));
			// At the default yaw of 0 the player faces +z, so the jump shows in z. It is 8 blocks
			// plain and 8 + 5 / 2.5 = 10 with the full set.
			assertEquals(8.0 + bonus / 2.5, player.getZ() - z, 1.0E-6);
			// The wait also outlasts the 20 ticks of hurt immunity Alex gets from the first punch,
			// so the second punch counts in full.
			game.tick(61);
		}
	}

	@Test
	void wiseSetCutsAHeldItemsCooldownToOneTick() {
		ItemStack pearl = new ItemStack(Items.ENDER_PEARL);
		player.setItemInHand(InteractionHand.MAIN_HAND, pearl);
		ArmorSets.wear(player, "wise_dragon", EquipmentSlot.CHEST);
		player.getCooldowns().addCooldown(pearl, 100);
		game.tick(1);
		// Without the chestplate, a 100-tick cooldown is still running one tick later.
		assertTrue(player.getCooldowns().isOnCooldown(pearl));

		// The same cooldown, still set from above, must be gone one tick after the whole set goes
		// on.
		ArmorSets.wear(player, "wise_dragon");
		game.tick(1);
		assertFalse(player.getCooldowns().isOnCooldown(pearl));
	}

	@Test
	void wiseSetCutsTheServersCooldownWhenTheClientTicksFirst() {
		ItemStack pearl = new ItemStack(Items.ENDER_PEARL);
		player.setItemInHand(InteractionHand.MAIN_HAND, pearl);
		ArmorSets.wear(player, "wise_dragon");
		player.getCooldowns().addCooldown(pearl, 100);
		// The client's copy of Steve, with the cooldown the server sent it, ticks before the server.
		LocalPlayer client = Minecraft.getInstance().player;
		client.copyFromServer();
		client.getCooldowns().addCooldown(pearl, 100);
		// Posting the tick event for the client copy runs the mod's handler on the client side
		// before game.tick runs the server. Even in that order, the server's cooldown must still
		// be cut.
		NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(client));
		game.tick(1);
		assertFalse(player.getCooldowns().isOnCooldown(pearl));
	}

	@Test
	void unstableSetStrikesNearbyMobsOncePerMinute() {
		Zombie zombie = EntityType.ZOMBIE.spawn(game.end, new BlockPos(3, 61, 8), EntitySpawnReason.COMMAND);
		ArmorSets.wear(player, "unstable_dragon", EquipmentSlot.FEET);
		game.tick(1);
		// 20 is a zombie's full health, so nothing struck it without the boots.
		assertEquals(20.0F, zombie.getHealth());

		ArmorSets.wear(player, "unstable_dragon");
		game.tick(1);
		float struck = zombie.getHealth();
		assertTrue(struck < 20.0F);
		// The strike landed on the first tick. After 1199 more ticks the zombie is unchanged, and
		// the next tick brings the second strike, 1200 ticks or one minute at 20 a second.
		game.tick(1199);
		assertEquals(struck, zombie.getHealth());
		game.tick(1);
		assertTrue(zombie.getHealth() < struck);
	}

	@Test
	void unstableCooldownRunsOnWhenThePlayerJoinsAgain() {
		ArmorSets.wear(player, "unstable_dragon");
		// More than a minute passes in the set before the zombie spawns nearby.
		game.tick(1300);
		Zombie zombie = EntityType.ZOMBIE.spawn(game.end, new BlockPos(3, 61, 8), EntitySpawnReason.COMMAND);
		game.tick(1);
		float struck = zombie.getHealth();
		// Steve leaves and joins again as a new player entity, still in the set, a minute after the strike.
		player.discard();
		// A new Steve entity, at the same spot, puts on the set right after the strike.
		ArmorSets.wear(game.server.addPlayer("Steve", game.end, new Vec3(0.5, 61, 8.5)), "unstable_dragon");
		game.tick(1200);
		assertTrue(zombie.getHealth() < struck);
	}

	@Test
	void holySetHealsNearbyPlayersEvery80Ticks() {
		// Alex stands 5 blocks from Steve at half health so that a heal can show.
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(5.5, 61, 8.5));
		alex.setHealth(10.0F);
		ArmorSets.wear(player, "holy_dragon", EquipmentSlot.HEAD);
		game.tick(80);
		// Without the helmet, 80 ticks bring no heal.
		assertEquals(10.0F, alex.getHealth());

		ArmorSets.wear(player, "holy_dragon");
		game.tick(80);
		// With the full set, one 80-tick pulse heals Alex by 1.
		assertEquals(11.0F, alex.getHealth());
	}

	@Test
	void superiorSetRaisesFiveStatsByAFifth() {
		ArmorSets.wear(player, "superior_dragon");
		// Read before any tick, so this is the armour the pieces give before the fifth is added.
		double armor = player.getAttributeValue(Attributes.ARMOR);
		game.tick(1);
		assertEquals(24.0, player.getMaxHealth(), 1.0E-4);
		assertEquals(armor * 1.2, player.getAttributeValue(Attributes.ARMOR), 1.0E-6);
		// 20 health becomes 24, and the base attack damage of 1 becomes 1.2, each a fifth more.
		assertEquals(1.2, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-6);

		ArmorSets.wear(player, "superior_dragon", EquipmentSlot.LEGS);
		game.tick(1);
		// Without leggings, max health falls back to 20 after a tick.
		assertEquals(20.0, player.getMaxHealth(), 1.0E-4);
	}

	@Test
	void youngSpeedNeedsTheFullSetAndMoreThanHalfHealth() {
		ArmorSets.wear(player, "young_dragon");
		// Half of the 20 maximum is 10. At 10.5 the base speed of 0.1 doubles to 0.2, but at
		// exactly 10 it stays at 0.1.
		player.setHealth(10.5F);
		game.tick(1);
		assertEquals(0.2, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-6);
		player.setHealth(10.0F);
		game.tick(1);
		assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-6);

		ArmorSets.wear(player, "young_dragon", EquipmentSlot.FEET);
		// Even full health gives no extra speed without the boots.
		player.setHealth(20.0F);
		game.tick(1);
		assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-6);
	}

	@Test
	void crystalBonusFollowsTheLight() {
		ArmorSets.wear(player, "crystal_armor");
		game.tick(1);
		// The End has no sky light; under the overworld's open sky (15 of 30) the bonus adds the base value once.
		assertEquals(20.0, player.getMaxHealth(), 1.0E-4);
		ServerLevel overworld = game.server.getLevel(Level.OVERWORLD);
		player.teleportTo(overworld, 0.5, 64.0, 0.5, Set.of(), 0.0F, 0.0F, false);
		game.tick(1);
		// 20 + 20 = 40 under the open sky at y 64.
		assertEquals(40.0, player.getMaxHealth(), 1.0E-4);
		// A stone block at y 70 above the player cuts off the sky light, and the bonus with it.
		overworld.setBlockAndUpdate(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState());
		game.tick(1);
		assertEquals(20.0, player.getMaxHealth(), 1.0E-4);

		// The stone goes first, so only the missing helmet can explain the 20 that follows.
		overworld.removeBlock(new BlockPos(0, 70, 0), false);
		ArmorSets.wear(player, "crystal_armor", EquipmentSlot.HEAD);
		game.tick(1);
		assertEquals(20.0, player.getMaxHealth(), 1.0E-4);
	}
}
