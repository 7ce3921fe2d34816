// Stand-in for the host: the game server: the overworld and the End, the players, the commands and the tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final Commands commands = new Commands();
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private int tickCount;

	/**
	 * Builds just the overworld and the End, with no Nether, whereas the game creates every
	 * dimension in its world data at start-up.
	 */
	public MinecraftServer() {
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
		levels.put(Level.END, new ServerLevel(this, Level.END));
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Commands getCommands() {
		return commands;
	}

	public ServerAdvancementManager getAdvancements() {
		return advancements;
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.get();
	}

	public int getTickCount() {
		return tickCount;
	}

	/** A player joins, standing at the position in the level. */
	public ServerPlayer addPlayer(String name, ServerLevel level, Vec3 position) {
		ServerPlayer player = new ServerPlayer(this, level, new GameProfile(java.util.UUID.nameUUIDFromBytes(name.getBytes()), name));
		player.setPos(position);
		playerList.placeNewPlayer(player);
		return player;
	}

	public CommandSourceStack createCommandSourceStack() {
		// Places the source at the origin of the overworld, where the game uses the overworld
		// spawn point.
		return new CommandSourceStack(null, overworld(), Vec3.ZERO);
	}

	/** One tick: ServerTickEvent.Pre, every level's tick, ServerTickEvent.Post. */
	public void tickServer() {
		tickCount++;
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
		for (ServerLevel level : levels.values())
			level.tick();
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}
}
