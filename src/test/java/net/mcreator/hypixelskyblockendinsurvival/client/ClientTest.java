/*
 * Drives the client side through TestGame: it renders frames and then inspects what the test
 * client recorded. That record includes baked entity model layers, submitted armour pieces and
 * render states, HUD text, drawn tooltips and spawned particles. Covered are the ten helmet
 * layers, the crystal and obsidian armour textures, hiding crystals on summoning spots, the dragon
 * name on the HUD, rarity and enchantment tooltip lines, and portal particles around ender nodes.
 * The tooltip helper draws into a fresh GuiGraphics and reads back the first recorded tooltip as
 * components. The other helpers build texture identifiers, place dragons and look up enchantment
 * holders.
 */
package net.mcreator.hypixelskyblockendinsurvival.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelender_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelholy_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelold_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelprimal_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelprotector_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelstrong_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelsuperior_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelunstable_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelwise_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelyoung_helmet;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModBlocks;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.SubmitNodeCollector.ArmorPiece;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** B1 to B6: helmet layers, armour textures, the crystal renderer, the dragon name HUD, tooltips and ender node particles. */
class ClientTest {
	/**
	 * Namespace used both to filter registered model layers and to build the expected armour
	 * texture identifiers.
	 */
	private static final String MODID = "hypixel_skyblock_end_in_survival";
	private final TestGame game = TestGame.start();
	private final Minecraft minecraft = Minecraft.getInstance();

	@Test
	void tenHelmetLayersAreRegisteredAndBaked() {
		List<ModelLayerLocation> helmets = List.of(Modelholy_helmet.LAYER_LOCATION, Modelold_helmet.LAYER_LOCATION, Modelyoung_helmet.LAYER_LOCATION,
				Modelstrong_helmet.LAYER_LOCATION, Modelprotector_helmet.LAYER_LOCATION, Modelsuperior_helmet.LAYER_LOCATION, Modelwise_helmet.LAYER_LOCATION,
				Modelunstable_helmet.LAYER_LOCATION, Modelprimal_helmet.LAYER_LOCATION, Modelender_helmet.LAYER_LOCATION);
		// Keeping only layers in this mod's namespace and comparing them as a set means there must
		// be no extra and no missing helmet layer with this namespace.
		assertEquals(Set.copyOf(helmets), minecraft.entityModels.keySet().stream().filter(layer -> layer.model().getNamespace().equals(MODID)).collect(Collectors.toSet()));
		for (ModelLayerLocation helmet : helmets)
			assertNotNull(minecraft.entityModels.get(helmet), helmet.toString());
	}

	@Test
	void crystalAndObsidianPiecesAreDrawnInTheirTextures() throws IOException {
		// A second player in the End wears the pieces, so the test player's own armour can be told
		// apart by wearer.
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(4.5, 61, 8.5));
		alex.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_HELMET.get()));
		alex.setItemSlot(EquipmentSlot.CHEST, new ItemStack(HypixelSkyblockEndInSurvivalModItems.OBSIDIAN_CHESTPLATE_CHESTPLATE.get()));
		alex.setItemSlot(EquipmentSlot.LEGS, new ItemStack(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_LEGGINGS.get()));
		minecraft.render();

		// Collectors.toMap throws on a duplicate key, so each slot must be submitted at most once
		// for Alex. Filtering by wearer ignores armour worn by anyone else.
		Map<EquipmentSlot, Identifier> drawn = minecraft.frame.armor.stream().filter(piece -> piece.wearer() == alex)
				.collect(Collectors.toMap(ArmorPiece::slot, ArmorPiece::texture));
		assertEquals(Map.of(EquipmentSlot.HEAD, armorTexture("crystal_layer_1"), EquipmentSlot.CHEST, armorTexture("obsidian_chestplate_layer_1"),
				EquipmentSlot.LEGS, armorTexture("crystal_layer_2")), drawn);
		// A missing file makes getResource return null, and ImageIO.read then throws. A file no
		// reader can decode returns null and fails the assertion.
		for (Identifier texture : drawn.values())
			assertNotNull(ImageIO.read(getClass().getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath())), texture.toString());
	}

	@Test
	void crystalsOnSummoningSpotsAreNotDrawn() {
		// Per the test name, this spot is a summoning spot, so only the second crystal may be
		// drawn.
		game.end.addFreshEntity(new EndCrystal(game.end, 0.5, 61, -2.5));
		game.end.addFreshEntity(new EndCrystal(game.end, 6.5, 61, 6.5));
		minecraft.render();

		// Every submitted state is cast to EntityRenderState, and positions are compared exactly,
		// so anything else submitted in this frame fails the test.
		List<Vec3> drawn = minecraft.frame.submitted.stream().map(state -> (EntityRenderState) state).map(state -> new Vec3(state.x, state.y, state.z)).toList();
		assertEquals(List.of(new Vec3(6.5, 61, 6.5)), drawn);
	}

	@Test
	void hudShowsTheNearestDragonsNameWhenItHasOne() {
		EnderDragon named = dragonAt(30.5);
		named.setCustomName(Component.literal("Old Dragon"));
		minecraft.render();
		// The name is drawn 30 pixels left of the horizontal centre, at y 10, in opaque white. It
		// is the only HUD text expected.
		assertEquals(List.of(new GuiGraphics.DrawnText("Old Dragon", Minecraft.GUI_WIDTH / 2 - 30, 10, 0xFFFFFFFF)), minecraft.gui.drawnText);

		// The test expects the unnamed dragon at z 15.5 to be the nearest one. Since it has no
		// name, the HUD draws nothing, even though the named dragon is still present.
		dragonAt(15.5).setCustomName(null);
		minecraft.render();
		assertTrue(minecraft.gui.drawnText.isEmpty(), minecraft.gui.drawnText.toString());
	}

	@Test
	void tooltipsGainRarityLineAndBlueEnchantmentLines() {
		ItemStack sword = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get());
		sword.enchant(enchantment(Enchantments.SHARPNESS), 5);
		List<Component> lines = tooltip(sword);

		assertEquals(0x5555FF, line(lines, "Sharpness V").getStyle().getColor().value());
		// A blank line separates the rarity line from the lines above it.
		assertEquals("", lines.get(lines.size() - 2).getString());
		Component rarity = lines.getLast();
		assertEquals("RARE SWORD", rarity.getString());
		assertEquals(0x5555FF, rarity.getStyle().getColor().value());
		assertTrue(rarity.getStyle().isBold());
	}

	@Test
	void vanillaItemsTakeRarityFromTheirComponentAndRenamedItemsGetNone() {
		ItemStack bow = new ItemStack(Items.BOW);
		bow.enchant(enchantment(Enchantments.POWER), 5);
		List<Component> lines = tooltip(bow);
		assertEquals(0x5555FF, line(lines, "Power V").getStyle().getColor().value());
		assertEquals("COMMON BOW", lines.getLast().getString());
		assertEquals("RARE", tooltip(new ItemStack(Items.END_CRYSTAL)).getLast().getString());

		// Once the bow has a custom name, no rarity line is added, so the enchantment line becomes
		// the last one.
		bow.set(DataComponents.CUSTOM_NAME, Component.literal("§6Terminator"));
		assertEquals("Power V", tooltip(bow).getLast().getString());
	}

	@Test
	void enderNodesGiveOffPortalParticles() {
		BlockPos node = new BlockPos(2, 61, 12);
		game.end.setBlock(node, HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get().defaultBlockState(), 3);
		game.tick(1);

		// Counts portal particles whose position lies within 1.6 blocks of the node's centre after
		// one tick. Exactly 100 are expected.
		long portals = minecraft.level.particles.stream()
				.filter(particle -> particle.particle() == ParticleTypes.PORTAL && particle.position().distanceTo(Vec3.atCenterOf(node)) < 1.6).count();
		assertEquals(100, portals);
	}

	private static Identifier armorTexture(String name) {
		return Identifier.fromNamespaceAndPath(MODID, "textures/models/armor/" + name + ".png");
	}

	/**
	 * Places a dragon at x 0.5, y 80 and the given z in the End, so tests can vary only its
	 * distance along z.
	 */
	private EnderDragon dragonAt(double z) {
		EnderDragon dragon = new EnderDragon(EntityType.ENDER_DRAGON, game.end);
		dragon.setPos(0.5, 80, z);
		game.end.addFreshEntity(dragon);
		return dragon;
	}

	/**
	 * getOrThrow fails if the End level's enchantment registry has no entry for the key.
	 */
	private Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
		return game.end.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
	}

	/** The tooltip the client draws for the stack. */
	private List<Component> tooltip(ItemStack stack) {
		// A fresh GuiGraphics sized to the GUI records only this one tooltip, so getFirst reads
		// the right one.
		GuiGraphics gui = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		gui.renderTooltip(minecraft.font, stack, 0, 0);
		// Each element's left side must hold a component; orElseThrow fails on an element that has
		// only the other side.
		return gui.drawnTooltips.getFirst().stream().map(element -> (Component) element.left().orElseThrow()).toList();
	}

	private static Component line(List<Component> lines, String text) {
		// Returns the first line whose plain text matches exactly. If none matches, the
		// AssertionError carries all lines for diagnosis.
		return lines.stream().filter(line -> line.getString().equals(text)).findFirst().orElseThrow(() -> new AssertionError(lines.toString()));
	}
}
