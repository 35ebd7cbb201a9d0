// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements ServerLevelAccessor {
	private final MinecraftServer server;
	private final StructureTemplateManager structureManager = new StructureTemplateManager();
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private final ServerChunkCache chunkSource = new ServerChunkCache();

	public ServerLevel(MinecraftServer server) { super(false); this.server = server; }

	@Override public MinecraftServer m_7654_() { return server; }
	public StructureTemplateManager m_215082_() { return structureManager; }
	public DimensionDataStorage m_8895_() { return dataStorage; }
	public ServerChunkCache m_7726_() { return chunkSource; }
	public Iterable<Entity> m_8583_() { return allEntities(); }
	@Nullable public Entity m_8791_(UUID id) { return findEntity(id); }
	public void m_8615_(long time) { dayTime = time; }
	/**
	 * Sends nothing and returns 0, unlike the game, which counts the players reached.
	 */
	public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }

	@Override
	public List<ServerPlayer> m_6907_() {
		List<ServerPlayer> out = new ArrayList<>();
		for (Player p : super.m_6907_()) if (p instanceof ServerPlayer sp) out.add(sp);
		return out;
	}

	/**
	 * Day time advances regardless of the daylight-cycle game rule, and players are skipped
	 * because MinecraftServer ticks them.
	 */
	public void m_8793_(BooleanSupplier hasTimeLeft) {
		gameTime++;
		dayTime++;
		for (Entity e : allEntities()) {
			if (e.m_213877_() || e instanceof Player) continue;
			e.f_19797_++;
			e.m_8119_();
		}
	}
}
