// Stand-in for the host: the client: its player and level (mirrors of the integrated server's), key bindings, font, the
// models and entity renderers it loads, and its frames (nothing is drawn: what would be drawn is kept).
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EndCrystalRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	/** The window in GUI pixels: 854 by 480 at GUI scale 2. */
	public static final int GUI_WIDTH = 427;
	public static final int GUI_HEIGHT = 240;
	public final Options options = new Options();
	public final Font font = new Font();
	public LocalPlayer player;
	public ClientLevel level;
	private ClientPacketListener connection;
	/** The model layers baked from the registered layer definitions. */
	public final Map<ModelLayerLocation, LayerDefinition> entityModels = new LinkedHashMap<>();
	/** The renderer of each entity type that has one: the game's own, unless a mod registered another. */
	public final Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers = new LinkedHashMap<>();
	/** What the last frame submitted of the level, and its HUD. */
	public SubmitNodeCollector frame;
	public GuiGraphics gui;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** Joins the integrated server as the given player. */
	public void join(ServerPlayer serverPlayer) {
		level = new ClientLevel(serverPlayer.level());
		player = new LocalPlayer(level, serverPlayer);
		connection = new ClientPacketListener(serverPlayer);
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	/** One client tick: ClientTickEvent.Pre, the player's state taken from the server, block animations near the player, ClientTickEvent.Post. */
	public void tick() {
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		if (player != null) {
			if (player.getSource().level() != level.getSource()) {
				level = new ClientLevel(player.getSource().level());
				player.setLevel(level);
			}
			player.copyFromServer();
			player.aiStep();
			for (BlockPos pos : level.changedBlocks()) {
				if (pos.distSqr(player.blockPosition()) <= 32 * 32) {
					BlockState state = level.getBlockState(pos);
					state.getBlock().animateTick(state, level, pos, level.random);
				}
			}
		}
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	/** Loads the client's resources: bakes each registered layer definition and makes the entity renderers. */
	public void reloadResources() {
		entityModels.clear();
		EntityRenderersEvent.LAYER_DEFINITIONS.forEach((location, definition) -> entityModels.put(location, definition.get()));
		Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
		providers.put(EntityType.END_CRYSTAL, (EntityRendererProvider<EndCrystal>) EndCrystalRenderer::new);
		providers.putAll(EntityRenderersEvent.RENDERERS);
		EntityRendererProvider.Context context = new EntityRendererProvider.Context();
		providers.forEach((type, provider) -> entityRenderers.put(type, provider.create(context)));
	}

	/** One frame: the entities in view through their renderers and the armour they wear, then the HUD (RenderGuiEvent.Pre, and Post unless cancelled). */
	public void render() {
		if (player == null)
			return;
		Vec3 eye = player.getEyePosition();
		AABB view = new AABB(eye, eye).inflate(options.renderDistance * 16);
		Frustum frustum = new Frustum(view);
		CameraRenderState camera = new CameraRenderState();
		camera.pos = eye;
		frame = new SubmitNodeCollector();
		for (Entity entity : level.getEntities(player.getSource(), view)) {
			EntityRenderer<?, ?> renderer = entityRenderers.get(entity.getType());
			if (renderer != null)
				renderEntity(renderer, entity, frustum, camera);
			if (entity instanceof LivingEntity living)
				submitArmor(living);
		}
		gui = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
		if (!NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(gui)).isCanceled())
			NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void renderEntity(EntityRenderer renderer, Entity entity, Frustum frustum, CameraRenderState camera) {
		if (!renderer.shouldRender(entity, frustum, camera.pos.x, camera.pos.y, camera.pos.z))
			return;
		var state = renderer.createRenderState();
		renderer.extractRenderState(entity, state, 1.0F);
		renderer.submit(state, new PoseStack(), frame, camera);
	}

	/** Each worn armour piece with an equipment asset, in its layer's texture: the default one unless the item's client extensions say otherwise. */
	private void submitArmor(LivingEntity entity) {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = entity.getItemBySlot(slot);
			Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
			if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR || equippable == null || equippable.assetId() == null)
				continue;
			EquipmentClientInfo.LayerType type = slot == EquipmentSlot.LEGS ? EquipmentClientInfo.LayerType.HUMANOID_LEGGINGS : EquipmentClientInfo.LayerType.HUMANOID;
			Identifier asset = equippable.assetId().location();
			Identifier texture = Identifier.fromNamespaceAndPath(asset.getNamespace(), "textures/entity/equipment/" + type.name().toLowerCase(Locale.ROOT) + "/" + asset.getPath() + ".png");
			frame.submitArmor(entity, slot, IClientItemExtensions.of(stack).getArmorTexture(stack, type, new EquipmentClientInfo.Layer(asset), texture));
		}
	}
}
