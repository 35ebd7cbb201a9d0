/*
 * A GeckoLib-animated entity with no saved or synced data of its own: m_8097_, m_7378_ and m_7380_
 * are empty. Its one animation controller loops the idle animation for as long as the entity
 * exists. On each tick, only when f_46443_ is false, it compares f_19797_ with LIFETIME and calls
 * m_146870_ once that count reaches 60.
 */
package chrono.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The portal the guardians arrive on, 30 ticks after it opens. It closes itself after 60 ticks.
 */
public class TimePortalEntity extends Entity implements GeoEntity {
    /**
     * Counted in ticks; at 20 ticks per second this is three seconds.
     */
    private static final int LIFETIME = 60;
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    /**
     * Each portal gets its own cache built around itself, which GeckoLib uses to hold that
     * instance's animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TimePortalEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= LIFETIME) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag compound) {
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag compound) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 starts the idle loop without blending into it.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            state.setAndContinue(IDLE_ANIM);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
