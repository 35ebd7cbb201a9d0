/*
 * Holds the client's shake state in two static fields that start sets and two client-bus handlers
 * read. The tick handler counts ticksLeft down, and the camera handler adds a fresh random offset
 * to yaw, pitch and roll each time angles are computed while ticksLeft is positive.
 */
package chrono.client;

import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shakes the client's camera while a CameraShakePacket's ticks last, by random offsets of at most
 * its strength, counted down once per client tick.
 */
@Mod.EventBusSubscriber(modid = "chrono", value = Dist.CLIENT)
public class CameraShakeHandler {
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    private static int ticksLeft = 0;
    private static float strength = 0.0f;

    /**
     * A new start replaces any running shake instead of adding to it.
     */
    public static void start(int ticks, float shakeStrength) {
        ticksLeft = ticks;
        strength = shakeStrength;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && ticksLeft > 0) ticksLeft--;
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (ticksLeft <= 0) return;
        event.setYaw(event.getYaw() + offset());
        event.setPitch(event.getPitch() + offset());
        event.setRoll(event.getRoll() + offset());
    }

    private static float offset() {
        // Maps a random value r to (2r − 1) × strength; for example, strength 2 and r 0.75 give an
        // offset of 1.0.
        return (RANDOM.m_188501_() * 2.0f - 1.0f) * strength;
    }
}
