/*
 * Tests the enderman types that the game stores under the persistent-data key endermanType, the
 * counting of zealot kills up to a Special Zealot, and rare drops. The helpers spawn endermen at y
 * 61 in the End, kill them with 1000 damage credited to a player, and find them again by type
 * inside a fixed box. RandomSource.seedAll and seeds on the level's random fix the rolls, so the
 * counts and drops are the same on every run.
 */
package net.mcreator.hypixelskyblockendinsurvival.ender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayer.Shown;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** E1 to E3: enderman types, zealot kills and the Special Zealot, rare enderman drops. */
class EndermenTest {
	private final TestGame game = TestGame.start();

	/**
	 * A null type leaves the key unset so the game assigns a type by itself; any other value
	 * presets the type before the entity joins the world.
	 */
	private EnderMan spawn(String type, double x, double z) {
		EnderMan enderman = EntityType.ENDERMAN.create(game.end, EntitySpawnReason.NATURAL);
		enderman.snapTo(x, 61, z, 0, 0);
		if (type != null)
			enderman.getPersistentData().putString("endermanType", type);
		game.end.addFreshEntity(enderman);
		return enderman;
	}

	private void kill(EnderMan enderman, Player player) {
		// 1000 damage is far over the 100 health a zealot is shown to have. The playerAttack
		// source credits the kill to the given player.
		enderman.hurtServer(game.end, game.end.damageSources().playerAttack(player), 1000);
	}

	/** Looting X brings the Judgement Core's one in 500 down to certain. */
	private void holdSwordWithLootingTen() {
		// Looting is enchanted at level 10, above the level a normal enchanting table gives.
		ItemStack sword = new ItemStack(HypixelSkyblockEndInSurvivalModItems.END_SWORD.get());
		sword.enchant(game.end.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING), 10);
		game.player.setItemInHand(InteractionHand.MAIN_HAND, sword);
	}

	private static String type(EnderMan enderman) {
		// An enderman without the key reads as "", so it matches no type query.
		return enderman.getPersistentData().getStringOr("endermanType", "");
	}

	private List<EnderMan> endermen(String type) {
		// The box spans -100 to 100 on x and z and 0 to 100 on y, which covers every spawn point
		// these tests use.
		return game.end.getEntitiesOfClass(EnderMan.class, new AABB(-100, 0, -100, 100, 100, 100), enderman -> type(enderman).equals(type));
	}

	private List<String> chat(ServerPlayer player) {
		return player.shownText(Shown.CHAT);
	}

	private boolean heardRareDrop() {
		// Looks through the packets sent to Steve for the rare-drop celebration sound.
		return game.player.connection.sent.stream()
				.anyMatch(packet -> packet instanceof ClientboundSoundPacket sound && sound.sound().value() == HypixelSkyblockEndInSurvivalModSounds.RARE_DROP_CELEBRATION.get());
	}

	@Test
	void endermenBecomeNormalOrZealot() {
		// Fixes the type rolls, so the zealot count below is the same on every run.
		RandomSource.seedAll(1);
		List<EnderMan> spawned = new ArrayList<>();
		for (int i = 0; i < 100; i++)
			spawned.add(spawn(null, 20.5 + i % 10, 20.5 + i / 10));
		// Types are only assigned on a tick.
		game.tick(1);
		List<EnderMan> zealots = endermen("Zealot");
		// Every enderman ends up as either Zealot or Normal; none stays untyped.
		assertEquals(100, zealots.size() + endermen("Normal").size());
		// With the seed set, between 1 and 15 of the 100 are zealots.
		assertTrue(zealots.size() >= 1 && zealots.size() <= 15, "zealots: " + zealots.size());
		EnderMan zealot = zealots.getFirst();
		assertEquals(100.0F, zealot.getMaxHealth());
		assertEquals(100.0F, zealot.getHealth());
		assertTrue(zealot.getCustomName().getString().startsWith("Zealot"));
	}

	@Test
	void zealotKillsAreCountedUntilASpecialZealotOnlyItsOwnerHurtsAndWhoseEyeOnlyTheOwnerPicksUp() {
		// A second player in the End, used to check what is broadcast to everyone and what only
		// the killer sees.
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(40.5, 61, 40.5));
		int kills = 0;
		// Kills zealots until a Special appears, capped at 5000 kills so a failure cannot loop
		// forever.
		while (endermen("Special").isEmpty() && kills < 5000) {
			kill(spawn("Zealot", 5.5, 8.5), game.player);
			kills++;
			// While no Special exists, the stored progress equals the number of kills so far; -1
			// would mean the key is missing.
			if (endermen("Special").isEmpty())
				assertEquals(kills, game.player.getPersistentData().getIntOr("zealot_kills_progress", -1));
		}
		EnderMan special = endermen("Special").getFirst();
		// The progress counter resets to 0 when a Special spawns.
		assertEquals(0, game.player.getPersistentData().getIntOr("zealot_kills_progress", -1));
		// The announcement carries the kill count, so it has to be built after the loop ends.
		String announcement = "A special Zealot has spawned nearby! (" + kills + " kills)";
		assertTrue(chat(game.player).contains(announcement), chat(game.player).toString());
		assertTrue(chat(alex).contains(announcement));
		// The title goes only to the killer; Alex gets the chat line but no title.
		assertEquals("SPECIAL ZEALOT", game.player.shownText(Shown.TITLE).getLast());
		assertFalse(alex.shownText(Shown.TITLE).contains("SPECIAL ZEALOT"));
		assertEquals(100.0F, special.getHealth());

		// Damage from anyone but the owner is ignored: Alex's 30 leaves 100, while Steve's 30
		// leaves 70.
		special.hurtServer(game.end, game.end.damageSources().playerAttack(alex), 30);
		assertEquals(100.0F, special.getHealth());
		special.hurtServer(game.end, game.end.damageSources().playerAttack(game.player), 30);
		assertEquals(70.0F, special.getHealth());

		// Seeded just before the kill so the Summoning Eye drops.
		game.end.getRandom().setSeed(5);
		kill(special, game.player);
		ItemEntity eye = game.end.getEntitiesOfClass(ItemEntity.class, special.getBoundingBox().inflate(1)).getFirst();
		assertTrue(eye.getItem().is(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get()));
		// Alex stands on the eye for 15 ticks without picking it up. Steve, the owner, gets it
		// within one tick.
		alex.teleportTo(game.end, eye.getX(), eye.getY(), eye.getZ(), Set.of(), 0, 0, true);
		game.tick(15);
		assertFalse(eye.isRemoved());
		assertEquals(0, alex.getInventory().countItem(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get()));
		game.player.teleportTo(game.end, eye.getX(), eye.getY(), eye.getZ(), Set.of(), 0, 0, true);
		game.tick(1);
		assertEquals(1, game.player.getInventory().countItem(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get()));
	}

	@Test
	void specialZealotKeepsItsFrameAndNoTargetAndDropsAnEyeWithItsMessage() {
		RandomSource.seedAll(1);
		game.command("/hsb_test enderman special spawn");
		EnderMan special = endermen("Special").getFirst();
		// A Normal enderman carrying end stone serves as a control: it places its block within the
		// tick loop.
		EnderMan carrier = spawn("Normal", 4.5, 4.5);
		carrier.setCarriedBlock(Blocks.END_STONE.defaultBlockState());
		// The Special ignores an explicit target and has none afterwards.
		special.setTarget(game.player);
		assertNull(special.getTarget());
		// Ticks until the carrier puts down its block, at most 20000 ticks.
		for (int i = 0; i < 20000 && carrier.getCarriedBlock() != null; i++)
			game.tick(1);
		assertTrue(game.end.getBlockState(new BlockPos(4, 61, 4)).is(Blocks.END_STONE));
		assertTrue(special.getCarriedBlock().is(Blocks.END_PORTAL_FRAME));
		// The Special still carries its frame and has placed nothing at its own position.
		assertTrue(game.end.getBlockState(special.blockPosition()).isAir());

		game.end.getRandom().setSeed(5);
		kill(special, game.player);
		assertEquals("RARE DROP! Summoning Eye", chat(game.player).getLast());
		assertTrue(game.end.playedSounds.stream().anyMatch(sound -> sound.sound() == HypixelSkyblockEndInSurvivalModSounds.RARE_DROP_CELEBRATION.get()));
		// 11 ticks let the dropped eye reach Steve's inventory.
		game.tick(11);
		assertEquals(1, game.player.getInventory().countItem(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get()));
	}

	@Test
	void endermenDropRareArmourAndWithLootingTenTheJudgementCore() {
		// With this seed an armour or Void Sword drop comes within the 3000-kill cap.
		RandomSource.seedAll(3);
		String armour = "RARE DROP! (Ender (Helmet|Chestplate|Leggings|Boots)|Void Sword)";
		for (int kills = 0; kills < 3000 && chat(game.player).stream().noneMatch(line -> line.matches(armour)); kills++)
			kill(spawn("Normal", 5.5, 8.5), game.player);
		String drop = chat(game.player).getLast();
		assertTrue(drop.matches(armour), drop);
		assertTrue(heardRareDrop());
		// The box from (4, 60, 7) to (7, 63, 10) surrounds the spawn point at 5.5, 8.5. A dropped
		// item there has to carry the name given in the chat line after its "RARE DROP! " prefix.
		assertTrue(game.end.getEntitiesOfClass(ItemEntity.class, new AABB(4, 60, 7, 7, 63, 10)).stream()
				.anyMatch(item -> item.getItem().getHoverName().getString().contains(drop.substring("RARE DROP! ".length()))));

		// With Looting X a single kill is enough for the Judgement Core.
		holdSwordWithLootingTen();
		kill(spawn("Normal", 5.5, 8.5), game.player);
		assertTrue(chat(game.player).contains("CRAZY RARE DROP! Judgement Core"), chat(game.player).toString());
	}

	@Test
	void zealotsAndSpecialZealotsNeverDropTheJudgementCoreOrArmour() {
		// Even with Looting X, neither a Zealot nor a Special drops the Judgement Core or any
		// armour piece.
		holdSwordWithLootingTen();
		kill(spawn("Zealot", 5.5, 8.5), game.player);
		kill(spawn("Special", 5.5, 8.5), game.player);
		assertTrue(chat(game.player).stream().noneMatch(line -> line.contains("Judgement Core") || line.contains("Ender ") || line.contains("Void Sword")),
				chat(game.player).toString());
	}
}
