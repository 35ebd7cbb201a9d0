package chrono;

import com.mojang.authlib.GameProfile;

import java.util.Iterator;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded once on the client dist, as in an integrated game; a fresh server and level per test. */
public final class TestHost {
    public final MinecraftServer server;
    public final ServerLevel level, nether;

    public TestHost() {
        ModLoader.load(Dist.CLIENT);
        Minecraft.m_91087_().f_91074_ = null;
        server = new MinecraftServer();
        level = server.m_129783_();
        Iterator<ServerLevel> levels = server.m_129785_().iterator();
        levels.next();
        nether = levels.next();
    }

    /** Logs a survival player in; the first one is the client's own player. */
    public ServerPlayer login(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
        player.m_7678_(x, y, z, 0, 0);
        player.m_143403_(GameType.SURVIVAL);
        server.m_6846_().m_11261_(null, player);
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.m_5705_(() -> true);
    }

    public int console(String command) {
        return server.m_129892_().m_230957_(server.m_129893_(), command);
    }
}
