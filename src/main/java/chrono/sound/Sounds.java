/*
 * Declares the mod's sound events in a DeferredRegister under chrono. Each entry's supplier builds
 * a SoundEvent from a ResourceLocation whose path matches its registry key. There is no register
 * helper here, unlike TimeclockItems, so SOUND_EVENTS has to be registered on the mod event bus
 * before any entry can be resolved.
 */
package chrono.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Sounds {
    /**
     * Every entry uses the same string for its registry key and its ResourceLocation path. New
     * entries should do the same, so that the registered name and the SoundEvent's own location
     * stay in agreement.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "chrono");

    /**
     * The CUSTOM_ fields map to time_beast_ keys: code refers to the field name, while the key and
     * path identify the sound. Each supplier runs once when the registry event fires.
     */
    public static final RegistryObject<SoundEvent> CUSTOM_TELEPORT = SOUND_EVENTS.register("time_beast_tp", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "time_beast_tp")));

    public static final RegistryObject<SoundEvent> CUSTOM_HURT = SOUND_EVENTS.register("time_beast_hurt", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "time_beast_hurt")));

    public static final RegistryObject<SoundEvent> CUSTOM_ATTACK = SOUND_EVENTS.register("time_beast_attack", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "time_beast_attack")));

    public static final RegistryObject<SoundEvent> MALTRUANT_ATTACK = SOUND_EVENTS.register("maltruant_attack", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "maltruant_attack")));

    public static final RegistryObject<SoundEvent> MALTRUANT_HURT = SOUND_EVENTS.register("maltruant_hurt", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "maltruant_hurt")));

    public static final RegistryObject<SoundEvent> MALTRUANT_TP = SOUND_EVENTS.register("maltruant_tp", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "maltruant_tp")));

    /**
     * The two slow-time sounds are separate events, each with its own key and path, so they can be
     * played independently.
     */
    public static final RegistryObject<SoundEvent> MALTRUANT_SLOWTIME1 = SOUND_EVENTS.register("maltruant_slowtime1", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "maltruant_slowtime1")));

    public static final RegistryObject<SoundEvent> MALTRUANT_SLOWTIME2 = SOUND_EVENTS.register("maltruant_slowtime2", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "maltruant_slowtime2")));

    /**
     * The field, the key and the path all use this spelling, so renaming any one of them means
     * changing all three together.
     */
    public static final RegistryObject<SoundEvent> STUNED = SOUND_EVENTS.register("stuned", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "stuned")));

    public static final RegistryObject<SoundEvent> SHAKE_ROCK = SOUND_EVENTS.register("shake_rock", () ->
            SoundEvent.m_262824_(new ResourceLocation("chrono", "shake_rock")));

}
