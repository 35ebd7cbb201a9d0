/*
 * Defines a hostile monster that stays dormant and frozen until a qualifying player comes within
 * 12 blocks. It then fights in melee and teleports in several cases: when stuck at an edge, when
 * stuck while walking, by chance toward its path goal, after landing a hit and after being hurt.
 * Each teleport turns the ground under the arrival point to ash. Four synced boolean flags
 * (dormant, moving, attacking, shot state) are written on the server. The GeckoLib controller
 * reads those flags on the client to pick an animation. Server-side counters advance in m_8119_
 * and are saved and restored through m_7380_ and m_7378_.
 */
package chrono.entity;

import chrono.block.BlockRegistry;
import chrono.sound.Sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Flags that the animation controller must see are kept in synced data. Timers and remembered
 * positions are plain fields, and m_8119_ only advances them in its branch where f_46443_ is
 * false.
 */
public class CustomHostileEntity extends Monster implements GeoEntity {
    // 同步数据
    private static final EntityDataAccessor<Boolean> DATA_IS_DORMANT =
            SynchedEntityData.m_135353_(CustomHostileEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Each of the four boolean keys gets its default in m_8097_. DATA_IS_MOVING is recomputed on
     * every second m_8119_ call by comparing the current position with lastPosition.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_MOVING =
            SynchedEntityData.m_135353_(CustomHostileEntity.class, EntityDataSerializers.f_135035_);
    /**
     * True while f_20911_ is set or attackingTimer is above zero. While it is true, m_6469_
     * refuses all damage and m_6673_ reports true.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_ATTACKING =
            SynchedEntityData.m_135353_(CustomHostileEntity.class, EntityDataSerializers.f_135035_);
    /**
     * While set, movement, goals and melee are suppressed and the entity carries SHOT_TAG. The tag
     * is only added or removed where f_46443_ is false.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_IN_SHOT_STATE =
            SynchedEntityData.m_135353_(CustomHostileEntity.class, EntityDataSerializers.f_135035_);

    // 模型参数
    private static final float MODEL_WIDTH = 2.0f;
    /**
     * MODEL_HEIGHT is used both for the m_6972_ dimensions and for the top of the m_142242_ box.
     */
    private static final float MODEL_HEIGHT = 1.5f;
    /**
     * These are half-extents in X and Z and extra height in Y. For example, the m_142242_ box is
     * 2.5 wide in X and Z and 1.0 + 1.5 = 2.5 tall, which is larger than the 2.0 by 1.5 size from
     * m_6972_.
     */
    private static final Vec3 MODEL_BOUNDS_OFFSET = new Vec3(1.25, 1.0, 1.25);

    // 动画系统
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // 激活/停用范围
    private static final double ACTIVATION_RANGE = 12.0;
    /**
     * The two ranges give hysteresis. The entity wakes at 12 blocks or less, sleeps beyond 36, and
     * keeps its state in between. The player search radius is 36 + 8 = 44.
     */
    private static final double DEACTIVATION_RANGE = 36.0;

    // 状态变量
    private int lastCheckTime = 0;
    /**
     * This is the position from the previous movement check. Every teleport resets it, so the jump
     * itself is never read as walking.
     */
    private Vec3 lastPosition = Vec3.f_82478_;
    private int moveCheckTimer = 0;
    private String currentAnimation = "idle";
    private int animationTransitionTimer = 0;

    // 动画 - 注意：attack动画不循环
    private static final RawAnimation DORMANT_ANIM = RawAnimation.begin().thenLoop("dormant");
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK_ANIM = RawAnimation.begin().thenPlay("attack"); // 不循环
    private static final RawAnimation SHOT_ANIM = RawAnimation.begin().thenPlay("shot");

    // 传送系统
    private static final double TELEPORT_CHANCE = 0.05;
    /**
     * A single 20-call cooldown is shared by the edge-stuck, walk-stuck and path-destination
     * teleports. The 5% TELEPORT_CHANCE is rolled once per movement check, not once per call.
     */
    private static final int TELEPORT_COOLDOWN = 20;
    private int teleportCooldownTimer = 0;

    // 受伤传送冷却
    private static final int HURT_TELEPORT_RANGE = 12;
    /**
     * The cooldown is set after any hurt-triggered teleport attempt, even one that finds no safe
     * spot.
     */
    private static final int HURT_TELEPORT_COOLDOWN = 40;
    private int hurtTeleportCooldown = 0;

    // 特殊状态
    private int attackingTimer = 0;
    /**
     * Each movement check that sees f_20911_ refills attackingTimer to this value. isAttacking
     * therefore stays true for up to 10 calls after the swing flag clears.
     */
    private static final int ATTACK_INVULNERABLE_DURATION = 10;

    // 攻击后传送冷却
    private static final int ATTACK_AFTER_TELEPORT_RANGE = 12;
    /**
     * Like the hurt cooldown, this is set after every attempt, even when no destination is found.
     */
    private static final int ATTACK_AFTER_TELEPORT_COOLDOWN = 40;
    private int attackAfterTeleportCooldown = 0;

    // 靠近悬崖无法到达目的地检测
    private int edgeStuckTimer = 0;
    /**
     * checkEdgeStuck runs on every awake m_8119_ call. This therefore means five consecutive calls
     * with less than 0.1 block of total drift.
     */
    private static final int EDGE_STUCK_THRESHOLD = 5;
    /**
     * This is only moved when real movement is seen, so slow creep under 0.1 blocks still
     * accumulates as stuck time.
     */
    private Vec3 stuckCheckPosition = Vec3.f_82478_;

    // 行走原地卡住检测
    private static final int WALK_STUCK_THRESHOLD = 5;
    /**
     * This is a squared distance, so the threshold is about 1.41 blocks. WALK_STUCK_THRESHOLD
     * counts movement checks, which run every second call, so this is roughly ten calls.
     */
    private static final double WALK_STUCK_DISPLACEMENT_SQR = 2.0;
    private int walkStuckTimer = 0;
    private Vec3 walkStuckStartPos = Vec3.f_82478_;

    // 射击状态系统
    private static final String SHOT_TAG = "time_beast_shot";
    /**
     * STANDARD_TAG is added in the constructor and again when entering shot state, and this class
     * never removes it. Only SHOT_TAG is toggled.
     */
    private static final String STANDARD_TAG = "time_beast";
    /**
     * The countdown only advances while a live target exists and the entity is not in shot state.
     * Losing the target refills it.
     */
    private static final int SHOT_TELEPORT_INTERVAL = 200;
    /**
     * This is the number of calls spent frozen and facing the target once shot state starts.
     */
    private static final int SHOT_STAY_DURATION = 60;
    private static final int SHOT_TELEPORT_RANGE = 12;
    private int shotTeleportCooldown = 0;
    private int shotStayTimer = 0;

    // 伤害系统
    private static final float MAX_DAMAGE_PER_HIT = 10.0f;
    /**
     * Once damage is accepted, further m_6469_ calls within five f_19797_ steps are refused.
     * MAX_DAMAGE_PER_HIT caps each accepted hit at 10.
     */
    private static final int HURT_COOLDOWN_TICKS = 5;
    private int lastHurtTime = 0;

    // 自动回血系统
    private static final int HEAL_INTERVAL_TICKS = 20;
    private int healTimer = 0;
    private static final float HEAL_AMOUNT_PER_SECOND = 0.0f;

    // 音效
    private static final SoundEvent CUSTOM_TELEPORT_SOUND =
            Sounds.CUSTOM_TELEPORT.get();
    /**
     * These sounds are resolved once when the class is initialized, so the Sounds entries must
     * already be available at that moment.
     */
    private static final SoundEvent CUSTOM_HURT_SOUND =
            Sounds.CUSTOM_HURT.get();
    private static final SoundEvent CUSTOM_ATTACK_SOUND =
            Sounds.CUSTOM_ATTACK.get();

    // 自定义战利品表
    private static final ResourceLocation CUSTOM_LOOT_TABLE = new ResourceLocation("chrono", "entities/time_beast");

    @Override
    @NotNull
    protected ResourceLocation m_7582_() {
        return CUSTOM_LOOT_TABLE;
    }

    // 自定义经验掉落方法
    @Override
    protected void m_21226_() {
        // Orbs are only spawned when m_9236_ is a ServerLevel; otherwise nothing drops.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // 使用自定义经验值范围
        RandomSource random = this.m_217043_();
        // The whole amount, drawn by Mth.m_216271_ from the 125–250 bounds, goes into one orb at
        // the entity's coordinates.
        int exp = Mth.m_216271_(random, 125, 250);

        serverLevel.m_7967_(new ExperienceOrb(
                serverLevel,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                exp
        ));
    }

    public CustomHostileEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // m_8097_ has already set DATA_IS_DORMANT to true, so this call returns at setDormant's
        // equality check and runs none of its reset body.
        this.setDormant(true);
        this.lastPosition = this.m_20182_();
        this.stuckCheckPosition = this.m_20182_();
        this.walkStuckStartPos = this.m_20182_();

        this.m_274367_(3.0F);

        // The shot cooldown starts full, so the first shot state needs 200 counted calls with a
        // live target.
        this.shotTeleportCooldown = SHOT_TELEPORT_INTERVAL;
        this.shotStayTimer = 0;
        this.setInShotState(false);

        // 服务器端确保有标签
        if (!level.f_46443_ && !this.m_19880_().contains(STANDARD_TAG)) {
            this.m_20049_(STANDARD_TAG);
        }

        // Starting at -5 keeps the first hit off cooldown: at f_19797_ 0, 0 - (-5) = 5, which is
        // not below 5.
        this.lastHurtTime = -HURT_COOLDOWN_TICKS;
        this.healTimer = 0;
    }

    // 重写 getDimensions 方法来设置模型的碰撞箱尺寸
    @Override
    @NotNull
    public EntityDimensions m_6972_(@NotNull Pose pose) {
        // The fixed 2.0 by 1.5 size applies in every pose while dormant, and in STANDING pose
        // while awake. Other awake poses fall back to super.
        if (isDormant() || pose == Pose.STANDING) {
            return EntityDimensions.m_20395_(MODEL_WIDTH, MODEL_HEIGHT);
        }
        return super.m_6972_(pose);
    }

    // 重写 m_6210_() 方法
    @Override
    public void m_6210_() {
        // super rebuilds the box from dimensions first, then the result is replaced by the wider
        // box from m_142242_ through m_20011_.
        super.m_6210_();
        this.m_20011_(this.m_142242_());
    }

    // 获取实体的边界框AABB
    @Override
    @NotNull
    protected AABB m_142242_() {
        // The box is centred in X and Z and grows up from the feet. For example, at (10, 64, 10)
        // the box spans X 8.75–11.25, Y 64–66.5 and Z 8.75–11.25.
        double centerX = this.m_20185_();
        double centerZ = this.m_20189_();
        double baseY = this.m_20186_();

        double offsetX = MODEL_BOUNDS_OFFSET.f_82479_;
        double offsetY = MODEL_BOUNDS_OFFSET.f_82480_;
        double offsetZ = MODEL_BOUNDS_OFFSET.f_82481_;

        double minX = centerX - offsetX;
        double maxX = centerX + offsetX;
        double minY = baseY;
        double maxY = baseY + offsetY + MODEL_HEIGHT;
        double minZ = centerZ - offsetZ;
        double maxZ = centerZ + offsetZ;

        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    protected void m_8097_() {
        // super must run first. The four defaults then match the constructor's starting state:
        // dormant, not moving, not attacking, not in shot state.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_IS_DORMANT, true);
        this.f_19804_.m_135372_(DATA_IS_MOVING, false);
        this.f_19804_.m_135372_(DATA_IS_ATTACKING, false);
        this.f_19804_.m_135372_(DATA_IS_IN_SHOT_STATE, false);
    }

    /**
     * These getters read synced values, so they give the same answer on both sides and can drive
     * client animation.
     */
    public boolean isDormant() {
        return this.f_19804_.m_135370_(DATA_IS_DORMANT);
    }

    public boolean isMoving() {
        return this.f_19804_.m_135370_(DATA_IS_MOVING);
    }

    public boolean isAttacking() {
        return this.f_19804_.m_135370_(DATA_IS_ATTACKING);
    }

    public boolean isInShotState() {
        return this.f_19804_.m_135370_(DATA_IS_IN_SHOT_STATE);
    }

    /**
     * The flag is written on both sides, while tag upkeep only happens where f_46443_ is false.
     * Entering shot state also re-adds STANDARD_TAG if it is missing.
     */
    private void setInShotState(boolean inShotState) {
        this.f_19804_.m_135381_(DATA_IS_IN_SHOT_STATE, inShotState);
        if (!this.m_9236_().f_46443_) {
            if (inShotState) {
                if (!this.m_19880_().contains(STANDARD_TAG)) {
                    this.m_20049_(STANDARD_TAG);
                }
                if (!this.m_19880_().contains(SHOT_TAG)) {
                    this.m_20049_(SHOT_TAG);
                }
            } else {
                if (this.m_19880_().contains(SHOT_TAG)) {
                    this.m_20137_(SHOT_TAG);
                }
            }
        }
    }

    private void setMoving(boolean moving) {
        this.f_19804_.m_135381_(DATA_IS_MOVING, moving);
    }

    private void setAttacking(boolean attacking) {
        this.f_19804_.m_135381_(DATA_IS_ATTACKING, attacking);
    }

    /**
     * The early return makes repeated calls cheap and means the reset below only runs on a real
     * change of state.
     */
    public void setDormant(boolean dormant) {
        if (this.isDormant() == dormant) return;

        this.f_19804_.m_135381_(DATA_IS_DORMANT, dormant);

        // Both directions clear the moving, attacking and shot flags and refill the shot cooldown.
        // Only going dormant also clears target, navigation and timers.
        if (!this.m_9236_().f_46443_) {
            this.setMoving(false);
            this.setAttacking(false);
            this.setInShotState(false);
            this.shotStayTimer = 0;
            this.shotTeleportCooldown = SHOT_TELEPORT_INTERVAL;

            if (dormant) {
                // This zeroes motion, stops navigation, passes false to m_21561_ and nulls both
                // m_6710_ and m_6703_. The teleport cooldowns are zeroed, so every teleport is
                // available the moment the entity wakes.
                this.m_20256_(Vec3.f_82478_);
                this.m_21573_().m_26573_();
                this.m_21561_(false);
                this.m_6710_(null);
                this.m_6703_(null);
                this.teleportCooldownTimer = 0;
                this.hurtTeleportCooldown = 0;
                this.attackingTimer = 0;
                this.attackAfterTeleportCooldown = 0;
                this.edgeStuckTimer = 0;
                this.walkStuckTimer = 0;
                this.walkStuckStartPos = this.m_20182_();
                // snapToGround checks isDormant, which already reads true because the flag was
                // written at the top of this method.
                this.m_20242_(true);
                this.snapToGround();
            } else {
                this.m_20242_(false);
            }
        }
    }

    /**
     * This scans straight down from the current block row to m_141937_ inclusive. It stops at the
     * first block passing both m_280296_ and m_60838_ and places the feet 1.01 above it. For
     * example, if that block is at y 64, the new y is 65.01. If no such block is found, the
     * position is left unchanged.
     */
    private void snapToGround() {
        if (this.m_9236_().f_46443_ || !this.isDormant()) return;

        BlockPos currentPos = this.m_20183_();

        for (int y = currentPos.m_123342_(); y >= this.m_9236_().m_141937_(); y--) {
            BlockPos checkPos = new BlockPos(currentPos.m_123341_(), y, currentPos.m_123343_());
            BlockState state = this.m_9236_().m_8055_(checkPos);

            if (state.m_280296_() && state.m_60838_(this.m_9236_(), checkPos)) {
                this.m_19890_(
                        this.m_20185_(),
                        y + 1.01,
                        this.m_20189_(),
                        this.m_146908_(),
                        this.m_146909_()
                );

                // These copy the new coordinates into f_19854_, f_19855_ and f_19856_ so they
                // match the position just set by m_19890_.
                this.f_19854_ = this.m_20185_();
                this.f_19855_ = this.m_20186_();
                this.f_19856_ = this.m_20189_();
                return;
            }
        }
    }

    // 播放自定义攻击音效
    private void playCustomAttackSound() {
        // The pitch is 0.7 plus up to 0.6 of random spread, so it falls between 0.7 and 1.3.
        if (this.m_9236_().f_46443_) return;

        this.m_5496_(
                CUSTOM_ATTACK_SOUND,
                1.0F,  // 音量
                0.7F + this.f_19796_.m_188501_() * 0.6F  // 音调随机变化
        );
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // updateAnimationState returns immediately unless f_46443_ is true. Everything after this
        // only runs in the opposite case.
        this.updateAnimationState();

        if (!this.m_9236_().f_46443_) {
            if (!this.isDormant()) {
                // Every 20 awake calls, health is raised by HEAL_AMOUNT_PER_SECOND, clamped at
                // maximum health.
                this.healTimer++;
                if (this.healTimer >= HEAL_INTERVAL_TICKS) {
                    this.healTimer = 0;
                    float currentHealth = this.m_21223_();
                    float maxHealth = this.m_21233_();
                    if (currentHealth < maxHealth) {
                        float newHealth = Math.min(currentHealth + HEAL_AMOUNT_PER_SECOND, maxHealth);
                        this.m_21153_(newHealth);
                    }
                }
            }

            // Shot handling runs on every call, before the movement check, so a shot state begun
            // here is seen by updateMovementState in the same call.
            this.handleShotTeleportLogic();

            this.moveCheckTimer++;
            // The movement check runs on every second call, so movement and walk-stuck thresholds
            // are measured in pairs of calls.
            if (this.moveCheckTimer >= 2) {
                this.moveCheckTimer = 0;
                this.updateMovementState();
            }

            // The dormancy check runs when 20 or more f_19797_ steps have passed. lastCheckTime is
            // saved relative to f_19797_ so the spacing survives a reload.
            if (this.f_19797_ - this.lastCheckTime >= 20) {
                this.lastCheckTime = this.f_19797_;
                this.checkAndUpdateDormantState();
            }

            if (!this.isDormant()) {
                this.checkEdgeStuck();
            }

            // The four countdowns stop at zero and never go negative.
            if (this.teleportCooldownTimer > 0) {
                this.teleportCooldownTimer--;
            }

            if (this.hurtTeleportCooldown > 0) {
                this.hurtTeleportCooldown--;
            }

            if (this.attackingTimer > 0) {
                this.attackingTimer--;
            }

            if (this.attackAfterTeleportCooldown > 0) {
                this.attackAfterTeleportCooldown--;
            }
        }
    }

    /**
     * This drives shot state without moving the entity. It counts down to entry while the target
     * is 8–10 blocks away, then holds the entity still and facing the target for
     * SHOT_STAY_DURATION calls.
     */
    private void handleShotTeleportLogic() {
        if (this.isDormant()) return;

        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            if (this.isInShotState()) {
                // Motion and navigation are cleared on every call of the stay, not only on entry,
                // so nothing carries the entity away mid-state.
                this.shotStayTimer--;
                this.m_20256_(Vec3.f_82478_);
                this.m_21573_().m_26573_();
                this.lookAtTarget(target);

                // When the stay ends, the cooldown is refilled, so the next shot state is at least
                // 200 counted calls away.
                if (this.shotStayTimer <= 0) {
                    this.setInShotState(false);
                    this.shotTeleportCooldown = SHOT_TELEPORT_INTERVAL;
                }
            } else {
                if (this.shotTeleportCooldown > 0) {
                    this.shotTeleportCooldown--;
                }

                double distanceSqr = this.m_20280_(target);
                // This is a squared distance, so 64–100 means 8 to 10 blocks. For example, 9
                // blocks gives 81 and qualifies, while 7 blocks gives 49 and does not.
                boolean isIn8To10Range = distanceSqr >= 64.0 && distanceSqr <= 100.0;

                if (this.shotTeleportCooldown <= 0 && isIn8To10Range) {
                    this.setInShotState(true);
                    this.shotStayTimer = SHOT_STAY_DURATION;
                    this.shotTeleportCooldown = SHOT_TELEPORT_INTERVAL;
                    this.lookAtTarget(target);
                    // The teleport sound plays on entry even though this path does not change
                    // position.
                    this.playCustomTeleportSound();
                }
            }
        } else {
            // Without a live target the cooldown is refilled on every call, so the countdown
            // restarts whenever a target is lost.
            this.shotTeleportCooldown = SHOT_TELEPORT_INTERVAL;
            if (this.isInShotState()) {
                this.setInShotState(false);
                this.shotStayTimer = 0;
            }
        }
    }

    /**
     * This picks a point on a 12-block ring around the target, or the square fallback search. It
     * sets position and the f_19854_/f_19790_ fields together, then sends a
     * ClientboundTeleportEntityPacket through m_7726_().m_8445_.
     */
    private void teleportToShotPosition(LivingEntity target) {
        BlockPos targetPos = target.m_20183_();
        BlockPos shotPos = this.findSafePositionAwayFromTarget(targetPos, SHOT_TELEPORT_RANGE);

        if (shotPos != null) {
            double targetX = shotPos.m_123341_() + 0.5;
            double targetY = shotPos.m_123342_();
            double targetZ = shotPos.m_123343_() + 0.5;

            this.m_21573_().m_26573_();
            this.m_20256_(Vec3.f_82478_);

            this.m_19890_(targetX, targetY, targetZ, this.m_146908_(), this.m_146909_());

            this.f_19854_ = targetX;
            this.f_19855_ = targetY;
            this.f_19856_ = targetZ;
            this.f_19790_ = targetX;
            this.f_19791_ = targetY;
            this.f_19792_ = targetZ;

            if (!this.m_9236_().f_46443_) {
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                serverLevel.m_7726_().m_8445_(this, new ClientboundTeleportEntityPacket(this));
            }

            this.replaceUnderBlockWithAsh(shotPos);
            this.playCustomTeleportSound();
            this.lookAtTarget(target);

            // f_19812_ is set and m_6210_ rebuilds the wide box at the new spot. The three
            // tracking positions are then reset so no stuck check reads the jump as movement.
            this.f_19812_ = true;
            this.m_6210_();
            this.lastPosition = this.m_20182_();
            this.stuckCheckPosition = this.m_20182_();
            this.walkStuckStartPos = this.m_20182_();
        }
    }

    /**
     * The yaw is computed from horizontal offsets only. For example, a target 5 blocks along +Z
     * gives atan2(5, 0) = 90 degrees, minus 90, which is 0. The same yaw is written to m_146922_,
     * f_20885_ and f_20883_.
     */
    private void lookAtTarget(LivingEntity target) {
        if (target == null) return;

        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        float yaw = (float) (Math.atan2(dz, dx) * 180.0F / Math.PI) - 90.0F;

        this.m_146922_(yaw);
        this.f_20885_ = yaw;
        this.f_20883_ = yaw;
    }

    /**
     * Counting only happens when there is a live target 2 to 10 blocks away (squared distance
     * strictly between 4 and 100) and navigation reports m_26572_ true. Every other case resets
     * the counter.
     */
    private void checkEdgeStuck() {
        if (this.isInShotState()) {
            this.edgeStuckTimer = 0;
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            this.edgeStuckTimer = 0;
            return;
        }

        double distanceToTarget = this.m_20280_(target);
        PathNavigation navigation = this.m_21573_();

        if (distanceToTarget <= 4.0 || distanceToTarget >= 100.0 || !navigation.m_26572_()) {
            this.edgeStuckTimer = 0;
            return;
        }

        Vec3 currentPos = this.m_20182_();
        // A squared distance under 0.01 means less than 0.1 block from the last position where
        // movement was seen.
        double distanceMoved = currentPos.m_82557_(this.stuckCheckPosition);

        if (distanceMoved < 0.01) {
            this.edgeStuckTimer++;
        } else {
            this.edgeStuckTimer = 0;
            this.stuckCheckPosition = currentPos;
        }

        // The counter resets after reaching the threshold whether or not the teleport happens, for
        // example when the cooldown is still running or no spot is found.
        if (this.edgeStuckTimer >= EDGE_STUCK_THRESHOLD) {
            this.tryTeleportAwayFromStuck(target, distanceToTarget);
            this.edgeStuckTimer = 0;
        }
    }

    /**
     * This jumps toward the target by half the horizontal gap, capped at 8 blocks. It tries five
     * jittered columns with heights -2 to 2 each. For example, a target 10 blocks east gives a
     * unit vector of (1, 0) and a step of 5, so X is 5 plus jitter from m_216332_(-2, 2).
     */
    private void tryTeleportAwayFromStuck(LivingEntity target, double currentDistance) {
        if (this.m_9236_().f_46443_ || this.teleportCooldownTimer > 0) return;

        BlockPos currentPos = this.m_20183_();
        BlockPos targetPos = target.m_20183_();

        double dx = targetPos.m_123341_() - currentPos.m_123341_();
        double dz = targetPos.m_123343_() - currentPos.m_123343_();
        double distance = Math.sqrt(dx * dx + dz * dz);

        // A target in the same block column gives a distance of 0, and returning here avoids
        // dividing by zero.
        if (distance == 0) return;

        dx /= distance;
        dz /= distance;

        // The cast truncates. For example, a distance of 3 gives 1.5, which becomes a step of 1.
        int teleportDistance = (int) Math.min(8.0, distance / 2);

        BlockPos teleportPos = null;
        for (int i = 0; i < 5; i++) {
            int xOffset = (int) (dx * teleportDistance) + this.f_19796_.m_216332_(-2, 2);
            int zOffset = (int) (dz * teleportDistance) + this.f_19796_.m_216332_(-2, 2);

            for (int yOffset = -2; yOffset <= 2; yOffset++) {
                BlockPos checkPos = currentPos.m_7918_(xOffset, yOffset, zOffset);
                if (isPositionSafe(checkPos)) {
                    teleportPos = checkPos;
                    break;
                }
            }
            if (teleportPos != null) break;
        }

        if (teleportPos != null) {
            this.m_6021_(teleportPos.m_123341_() + 0.5, teleportPos.m_123342_(),
                    teleportPos.m_123343_() + 0.5);

            this.replaceUnderBlockWithAsh(teleportPos);
            this.playCustomTeleportSound();

            PathNavigation navigation = this.m_21573_();
            navigation.m_26573_();
            // Navigation is restarted toward the target at speed 1.2. The tracking positions and
            // walk counter are reset so the jump does not count as walking or stuck time.
            navigation.m_5624_(target, 1.2);

            this.lastPosition = this.m_20182_();
            this.stuckCheckPosition = this.m_20182_();
            this.walkStuckStartPos = this.m_20182_();
            this.walkStuckTimer = 0;

            this.teleportCooldownTimer = TELEPORT_COOLDOWN;
        }
    }

    private void updateAnimationState() {
        // This only runs where f_46443_ is true, comparing the chosen animation name with the last
        // one and capping the repeat counter at 5.
        if (!this.m_9236_().f_46443_) return;

        String newAnimation = determineCurrentAnimation();
        if (!newAnimation.equals(this.currentAnimation)) {
            this.currentAnimation = newAnimation;
            this.animationTransitionTimer = 0;
        } else {
            if (this.animationTransitionTimer < 5) {
                this.animationTransitionTimer++;
            }
        }
    }

    /**
     * The priority is dormant, shot, attack, walk, idle. Both updateAnimationState and the
     * GeckoLib handler use this one method, so they cannot disagree.
     */
    private String determineCurrentAnimation() {
        if (this.isDormant()) {
            return "dormant";
        } else if (this.isInShotState()) {
            return "shot";
        } else if (this.isAttacking()) {
            return "attack";
        } else if (this.isMoving()) {
            return "walk";
        } else {
            return "idle";
        }
    }

    /**
     * Dormant and shot states force moving to false and re-anchor the walk-stuck start. This keeps
     * a frozen entity from accumulating stuck time.
     */
    private void updateMovementState() {
        if (this.isInShotState()) {
            this.setMoving(false);
            this.walkStuckTimer = 0;
            this.walkStuckStartPos = this.m_20182_();
            return;
        }

        if (this.isDormant()) {
            this.setMoving(false);
            this.walkStuckTimer = 0;
            this.walkStuckStartPos = this.m_20182_();
            return;
        }

        Vec3 currentPos = this.m_20182_();
        double distanceMoved = currentPos.m_82557_(this.lastPosition);
        // This compares against the position two calls earlier, with a squared threshold of
        // 0.0001, which is 0.01 block.
        boolean moving = distanceMoved > 0.0001;

        // A change between moving and still restarts the walk-stuck window from the current
        // position.
        if (moving != this.isMoving()) {
            this.setMoving(moving);
            this.walkStuckTimer = 0;
            this.walkStuckStartPos = currentPos;
        }

        // For example, if the entity counts as moving but stays within about 1.41 blocks of
        // walkStuckStartPos for five checks, it is forced to teleport. Moving farther re-anchors
        // the start and clears the count.
        if (this.isMoving()) {
            double stuckDistanceSqr = currentPos.m_82557_(this.walkStuckStartPos);
            if (stuckDistanceSqr < WALK_STUCK_DISPLACEMENT_SQR) {
                this.walkStuckTimer++;
                if (this.walkStuckTimer >= WALK_STUCK_THRESHOLD) {
                    this.forceTeleportWhenWalkStuck();
                    this.walkStuckTimer = 0;
                    this.walkStuckStartPos = currentPos;
                }
            } else {
                this.walkStuckTimer = 0;
                this.walkStuckStartPos = currentPos;
            }
        } else {
            this.walkStuckTimer = 0;
            this.walkStuckStartPos = currentPos;
        }

        // While moving with no teleport cooldown, each check rolls the 5% path-destination
        // teleport.
        if (moving && this.teleportCooldownTimer <= 0) {
            this.tryTeleportToAiDestination();
        }

        // 检测攻击动作开始 - 在这里播放攻击音效
        boolean isActivelyAttacking = this.f_20911_ || this.attackingTimer > 0;
        if (this.f_20911_) {
            // 刚开始攻击，设置计时器并播放音效
            this.attackingTimer = ATTACK_INVULNERABLE_DURATION;
            this.playCustomAttackSound();  // 攻击开始时播放音效
        }

        if (isActivelyAttacking != this.isAttacking()) {
            this.setAttacking(isActivelyAttacking);
        }

        // This must be updated last so the next check measures two calls of movement.
        this.lastPosition = currentPos;
    }

    /**
     * This needs a live target reference and no cooldown. It aims toward the target by
     * m_188503_(4) + 5 blocks, with m_216332_(-3, 3) jitter, over eight attempts of heights -3 to
     * 3, then falls back to a square search of radius 10 around itself.
     */
    private void forceTeleportWhenWalkStuck() {
        if (this.isInShotState()) return;
        if (this.m_9236_().f_46443_ || this.teleportCooldownTimer > 0 || this.m_5448_() == null) return;

        LivingEntity target = this.m_5448_();
        BlockPos targetPos = target.m_20183_();
        BlockPos currentPos = this.m_20183_();

        double dx = targetPos.m_123341_() - currentPos.m_123341_();
        double dz = targetPos.m_123343_() - currentPos.m_123343_();
        double distance = Math.sqrt(dx * dx + dz * dz);

        // In the same-column case the distance is set to 8, which makes dx and dz zero, so the
        // offsets come only from jitter.
        if (distance == 0) distance = 8.0;

        dx /= distance;
        dz /= distance;

        int teleportDistance = this.f_19796_.m_188503_(4) + 5;

        BlockPos teleportPos = null;
        for (int i = 0; i < 8; i++) {
            int xOffset = (int) (dx * teleportDistance) + this.f_19796_.m_216332_(-3, 3);
            int zOffset = (int) (dz * teleportDistance) + this.f_19796_.m_216332_(-3, 3);

            for (int yOffset = -3; yOffset <= 3; yOffset++) {
                BlockPos checkPos = currentPos.m_7918_(xOffset, yOffset, zOffset);
                if (isPositionSafe(checkPos)) {
                    teleportPos = checkPos;
                    break;
                }
            }
            if (teleportPos != null) break;
        }

        // The fallback scans 21 × 21 columns minus the centre, at five heights each: 2,200
        // position checks.
        if (teleportPos == null) {
            teleportPos = this.findRandomSafeTeleportPosition(currentPos, 10);
        }

        if (teleportPos != null) {
            this.m_6021_(teleportPos.m_123341_() + 0.5, teleportPos.m_123342_(),
                    teleportPos.m_123343_() + 0.5);

            this.replaceUnderBlockWithAsh(teleportPos);
            this.playCustomTeleportSound();

            PathNavigation navigation = this.m_21573_();
            navigation.m_26573_();
            navigation.m_5624_(target, 1.2);

            this.lastPosition = this.m_20182_();
            this.stuckCheckPosition = this.m_20182_();
            this.walkStuckStartPos = this.m_20182_();
            this.teleportCooldownTimer = TELEPORT_COOLDOWN;
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // No melee is attempted in shot state, and this returns false without calling super.
        if (this.isInShotState()) return false;

        boolean attackSuccess = super.m_7327_(target);

        // After a successful hit while awake, it jumps to the 12-block ring around the target. The
        // 40-call cooldown is set even if no spot was found.
        if (attackSuccess && !this.m_9236_().f_46443_ && !this.isDormant()) {
            if (this.attackAfterTeleportCooldown <= 0 && target instanceof LivingEntity livingTarget) {
                this.teleportToPositionAwayFromTarget(livingTarget, ATTACK_AFTER_TELEPORT_RANGE);
                this.attackAfterTeleportCooldown = ATTACK_AFTER_TELEPORT_COOLDOWN;
            }
        }

        // 注意：这里不播放攻击音效，因为攻击音效通过检测 f_20911_ 状态来播放
        // 这样可以在攻击动作开始时播放，而不是攻击执行时

        return attackSuccess;
    }

    /**
     * This needs a live target and f_46443_ false. Unlike the stuck teleports, it does not touch
     * teleportCooldownTimer or stuckCheckPosition.
     */
    private void teleportToPositionAwayFromTarget(LivingEntity target, int range) {
        if (target == null || !target.m_6084_() || this.m_9236_().f_46443_) return;

        BlockPos targetPos = target.m_20183_();
        BlockPos safeTeleportPos = this.findSafePositionAwayFromTarget(targetPos, range);

        if (safeTeleportPos != null) {
            this.m_6021_(safeTeleportPos.m_123341_() + 0.5,
                    safeTeleportPos.m_123342_(),
                    safeTeleportPos.m_123343_() + 0.5);

            this.replaceUnderBlockWithAsh(safeTeleportPos);
            this.playCustomTeleportSound();

            PathNavigation navigation = this.m_21573_();
            navigation.m_26573_();
            navigation.m_5624_(target, 1.2);

            this.lastPosition = this.m_20182_();
            this.walkStuckStartPos = this.m_20182_();
            this.walkStuckTimer = 0;
        }
    }

    /**
     * This tries 20 random angles on a circle of the given radius around targetPos. For example,
     * angle 0 with range 12 gives (12, 0), and π/4 gives (8, 8) after rounding. Each angle keeps
     * its lowest safe height from -2 upward. Repeats of one spot raise its chance, and the
     * fallback square search may return null.
     */
    private BlockPos findSafePositionAwayFromTarget(BlockPos targetPos, int range) {
        RandomSource random = this.f_19796_;
        List<BlockPos> safePositions = new ArrayList<>();

        for (int attempt = 0; attempt < 20; attempt++) {
            double randomAngle = random.m_188500_() * 2.0 * Math.PI;
            int xOffset = (int) Math.round(Math.cos(randomAngle) * range);
            int zOffset = (int) Math.round(Math.sin(randomAngle) * range);

            for (int yOffset = -2; yOffset <= 2; yOffset++) {
                BlockPos checkPos = targetPos.m_7918_(xOffset, yOffset, zOffset);
                if (this.isPositionSafe(checkPos)) {
                    safePositions.add(checkPos);
                    break;
                }
            }
        }

        if (!safePositions.isEmpty()) {
            return safePositions.get(random.m_188503_(safePositions.size()));
        }

        return findRandomSafeTeleportPosition(targetPos, range);
    }

    /**
     * Safe means the block below passes both m_280296_ and m_60838_, the block at pos and the one
     * above fail m_280296_, and the fluid at pos fails m_76170_.
     */
    private boolean isPositionSafe(BlockPos pos) {
        Level level = this.m_9236_();
        BlockState groundState = level.m_8055_(pos.m_7495_());
        return groundState.m_280296_() &&
                groundState.m_60838_(level, pos.m_7495_()) &&
                !level.m_8055_(pos).m_280296_() &&
                !level.m_6425_(pos).m_76170_() &&
                !level.m_8055_(pos.m_7494_()).m_280296_();
    }

    /**
     * This is an exhaustive search of every column within range except the centre, at heights -2
     * to 2. Range 12 means 624 columns × 5 = 3,120 checks. The pick is uniform over all safe
     * spots, so one column can contribute several heights. It returns null if none qualify.
     */
    private BlockPos findRandomSafeTeleportPosition(BlockPos center, int range) {
        List<BlockPos> safePositions = new ArrayList<>();

        for (int x = -range; x <= range; x++) {
            for (int z = -range; z <= range; z++) {
                if (x == 0 && z == 0) continue;

                for (int y = -2; y <= 2; y++) {
                    BlockPos checkPos = center.m_7918_(x, y, z);
                    if (isPositionSafe(checkPos)) {
                        safePositions.add(checkPos);
                    }
                }
            }
        }

        if (!safePositions.isEmpty()) {
            return safePositions.get(f_19796_.m_188503_(safePositions.size()));
        }

        return null;
    }

    /**
     * This only acts while navigation has a path. The safe spot is searched straight up and down
     * from the path's m_26567_ destination, not along the path.
     */
    private void tryTeleportToAiDestination() {
        if (this.m_9236_().f_46443_ || this.isDormant()) return;

        PathNavigation navigation = this.m_21573_();
        if (!navigation.m_26572_()) return;

        if (this.f_19796_.m_188500_() < TELEPORT_CHANCE) {
            BlockPos aiDestination = navigation.m_26567_();
            if (aiDestination == null) return;

            BlockPos safeDestination = this.findSafeTeleportPosition(aiDestination);
            if (safeDestination != null) {
                this.m_6021_(safeDestination.m_123341_() + 0.5, safeDestination.m_123342_(),
                        safeDestination.m_123343_() + 0.5);

                this.replaceUnderBlockWithAsh(safeDestination);
                this.playCustomTeleportSound();

                this.teleportCooldownTimer = TELEPORT_COOLDOWN;

                navigation.m_26573_();
                LivingEntity target = this.m_5448_();
                if (target != null) {
                    // Unlike the other teleports, navigation resumes at speed 1.0 here, and the
                    // cooldown is set only when a spot was found.
                    navigation.m_5624_(target, 1.0);
                }

                this.lastPosition = this.m_20182_();
                this.walkStuckStartPos = this.m_20182_();
                this.walkStuckTimer = 0;
            }
        }
    }

    /**
     * This returns the lowest safe height from 2 below to 3 above the given position, in the same
     * column.
     */
    private BlockPos findSafeTeleportPosition(BlockPos targetPos) {
        for (int yOffset = -2; yOffset <= 3; yOffset++) {
            BlockPos checkPos = targetPos.m_7918_(0, yOffset, 0);
            if (isPositionSafe(checkPos)) {
                return checkPos;
            }
        }

        return null;
    }

    // 播放自定义传送音效 - 统一使用这个方法
    private void playCustomTeleportSound() {
        // Volume is 2.5, and the pitch falls between 0.9 and 1.1.
        if (this.m_9236_().f_46443_) return;

        this.m_5496_(
                CUSTOM_TELEPORT_SOUND,
                2.5F,  // 音量
                0.9F + this.f_19796_.m_188501_() * 0.2F  // 音调随机变化
        );
    }

    // 将传送位置下方 5x5 区域的方块替换为灰烬方块
    private void replaceUnderBlockWithAsh(BlockPos teleportPos) {
        // This covers the 5 × 5 layer under the arrival block. The inner nine are always replaced.
        // Each of the outer sixteen is replaced when m_188499_ is true. Blocks matching m_60795_
        // or one of the three listed Blocks are skipped entirely.
        Level level = this.m_9236_();
        if (level.f_46443_) return;

        Block ashBlock = BlockRegistry.ASH_BLOCK.get();
        BlockPos centerUnderPos = teleportPos.m_7495_();

        // 内部 3x3 必定替换，外圈随机替换；跳过空气和受保护的方块
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos targetPos = centerUnderPos.m_7918_(dx, 0, dz);
                BlockState targetState = level.m_8055_(targetPos);

                if (targetState.m_60795_() ||
                        targetState.m_60713_(Blocks.f_50752_) ||
                        targetState.m_60713_(Blocks.f_50080_) ||
                        targetState.m_60713_(Blocks.f_50723_)) {
                    continue;
                }

                boolean isInner3x3 = (Math.abs(dx) <= 1) && (Math.abs(dz) <= 1);
                boolean shouldReplace = isInner3x3 || this.f_19796_.m_188499_();

                if (shouldReplace) {
                    level.m_46597_(targetPos, ashBlock.m_49966_());
                    level.m_5594_(null, targetPos, SoundEvents.f_12334_, this.m_5720_(),
                            0.6F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
                }
            }
        }

        // One louder sound plays at the centre after the loop, even if every block was skipped.
        level.m_5594_(null, centerUnderPos, SoundEvents.f_12334_, this.m_5720_(),
                1.2F, 1.0F + this.f_19796_.m_188501_() * 0.1F);
    }

    /**
     * This only looks at the nearest player within 44 blocks. For example, a player at 20 blocks
     * gives a squared distance of 400, which is neither 144 or less nor above 1,296, so the state
     * is unchanged.
     */
    private void checkAndUpdateDormantState() {
        Player nearestPlayer = this.m_9236_().m_45930_(this, DEACTIVATION_RANGE + 8);

        if (nearestPlayer != null && nearestPlayer.m_6084_()) {
            double distance = this.m_20280_(nearestPlayer);
            double activationRangeSqr = ACTIVATION_RANGE * ACTIVATION_RANGE;
            double deactivationRangeSqr = DEACTIVATION_RANGE * DEACTIVATION_RANGE;

            // Waking requires m_150110_().f_35937_ to be false, while going back to sleep applies
            // to any player.
            boolean isSurvivalPlayer = !nearestPlayer.m_150110_().f_35937_;

            if (isSurvivalPlayer && distance <= activationRangeSqr && this.isDormant()) {
                this.setDormant(false);
                // 激活时播放自定义音效
                this.m_5496_(CUSTOM_HURT_SOUND, 2.5F,
                        0.9F + this.f_19796_.m_188501_() * 0.2F);
            } else if (distance > deactivationRangeSqr && !this.isDormant()) {
                this.setDormant(true);
            }
        } else {
            // With no player found, or one that fails m_6084_, an awake entity sleeps.
            if (!this.isDormant()) {
                this.setDormant(true);
            }
        }
    }

    // 动画系统 - 注意：attack动画不循环
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller uses a 5-tick transition and asks handleAnimations on each pass.
        controllers.add(new AnimationController<>(this, "controller", 5, this::handleAnimations));
    }

    /**
     * This reads the synced flags through determineCurrentAnimation, so client animation follows
     * server state without any extra packets.
     */
    private PlayState handleAnimations(AnimationState<?> state) {
        String animationToPlay = this.determineCurrentAnimation();

        return switch (animationToPlay) {
            case "dormant" -> state.setAndContinue(DORMANT_ANIM);
            case "attack" -> state.setAndContinue(ATTACK_ANIM);
            case "walk" -> state.setAndContinue(WALK_ANIM);
            case "shot" -> state.setAndContinue(SHOT_ANIM);
            default -> state.setAndContinue(IDLE_ANIM);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * This clears both the flag and the timer. Clearing only the flag would let the next movement
     * check turn it back on while attackingTimer is above zero.
     */
    public void resetAttackState() {
        this.setAttacking(false);
        this.attackingTimer = 0;
    }

    // AI行为控制
    @Override
    public void m_7023_(@NotNull Vec3 travelVector) {
        // Dormant and shot states zero motion and skip super, so no travel input moves the entity.
        if (this.isDormant() || this.isInShotState()) {
            this.m_20256_(Vec3.f_82478_);
            return;
        }
        super.m_7023_(travelVector);
    }

    @Override
    protected void m_8024_() {
        // The parent's hook is skipped in these states; m_21525_ keeps the goals from running too.
        if (this.isDormant() || this.isInShotState()) return;
        super.m_8024_();
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        // Attacking and dormant refusals come before the cooldown check, so they never update
        // lastHurtTime.
        if (this.isAttacking()) return false;
        if (this.isDormant()) return false;

        // For example, with lastHurtTime 100, a hit at 103 gives 3, which is below 5 and refused.
        // A hit at 105 is accepted.
        int timeSinceLastHurt = this.f_19797_ - this.lastHurtTime;
        boolean onCooldown = timeSinceLastHurt < HURT_COOLDOWN_TICKS;
        if (onCooldown) {
            return false;
        }

        // Projectile hits never deal damage and never start the hurt cooldown. Outside shot state
        // they may only trigger the hurt teleport.
        if (source.m_7640_() instanceof Projectile) {
            if (!this.isInShotState() && this.hurtTeleportCooldown <= 0) {
                this.tryTeleportToRandomNearbyPosition();
                this.hurtTeleportCooldown = HURT_TELEPORT_COOLDOWN;
            }
            return false;
        }

        // For example, a 25-point hit is passed to super as 10.
        float limitedAmount = Math.min(amount, MAX_DAMAGE_PER_HIT);
        boolean hurt = super.m_6469_(source, limitedAmount);

        // The hurt teleport follows an accepted hit unless in shot state or on cooldown.
        if (hurt && !this.isInShotState() && this.hurtTeleportCooldown <= 0) {
            this.tryTeleportToRandomNearbyPosition();
            this.hurtTeleportCooldown = HURT_TELEPORT_COOLDOWN;
        }

        if (hurt) {
            this.lastHurtTime = this.f_19797_;
        }

        return hurt;
    }

    /**
     * This uses the exhaustive 12-block square search around the current block. Navigation only
     * resumes if a target is set.
     */
    private void tryTeleportToRandomNearbyPosition() {
        if (this.m_9236_().f_46443_ || this.isDormant()) return;

        BlockPos currentPos = this.m_20183_();
        BlockPos safePos = this.findRandomSafeTeleportPosition(currentPos, HURT_TELEPORT_RANGE);

        if (safePos != null) {
            this.m_6021_(safePos.m_123341_() + 0.5, safePos.m_123342_(), safePos.m_123343_() + 0.5);

            this.replaceUnderBlockWithAsh(safePos);
            this.playCustomTeleportSound();

            PathNavigation navigation = this.m_21573_();
            navigation.m_26573_();

            LivingEntity target = this.m_5448_();
            if (target != null) {
                navigation.m_5624_(target, 1.2);
            }

            this.lastPosition = this.m_20182_();
            this.walkStuckStartPos = this.m_20182_();
            this.walkStuckTimer = 0;
        }
    }

    @Override
    public boolean m_6094_() {
        // Returns false while dormant, attacking or in shot state, before asking super.
        return !this.isDormant() && !this.isAttacking() && !this.isInShotState() && super.m_6094_();
    }

    @Override
    public boolean m_6673_(@NotNull DamageSource source) {
        // Dormant and attacking return true here as well as being refused in m_6469_.
        if (this.isDormant() || this.isAttacking()) return true;
        return super.m_6673_(source);
    }

    @Override
    public void m_147240_(double strength, double xRatio, double zRatio) {
        // Calls to m_147240_ and m_5997_ are dropped in dormant, attacking or shot states.
        if (this.isDormant() || this.isAttacking() || this.isInShotState()) return;
        super.m_147240_(strength, xRatio, zRatio);
    }

    @Override
    public void m_5997_(double x, double y, double z) {
        if (this.isDormant() || this.isAttacking() || this.isInShotState()) return;
        super.m_5997_(x, y, z);
    }

    @Override
    public boolean m_21525_() { return this.isDormant() || this.isInShotState(); }

    @Override
    public boolean m_21532_() { return true; }

    @Override
    protected void m_8099_() {
        // AvoidObstaclesGoal at priority 1 outranks melee at 2. Strolling at 3 only runs without a
        // target.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new AvoidObstaclesGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true) {
            @Override
            protected double m_6639_(@NotNull LivingEntity entity) {
                // The reach is fixed at 4.0 regardless of the target's size.
                return 4.0;
            }

            @Override
            protected void m_6739_(@NotNull LivingEntity target, double distance) {
                // The distance passed in is compared with reach + 2 = 6.0. When m_25565_ is at
                // most 0, the code calls m_25563_, swings the main hand and calls m_7327_.
                double reach = this.m_6639_(target);
                if (distance <= reach + 2.0 && this.m_25565_() <= 0) {
                    this.m_25563_();
                    this.f_25540_.m_6674_(InteractionHand.MAIN_HAND);
                    this.f_25540_.m_7327_(target);
                }
            }
        });
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1.0) {
            @Override
            public boolean m_8036_() {
                // Requiring no target keeps random strolling from competing with pursuit.
                return CustomHostileEntity.this.m_5448_() == null && super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // This excludes other CustomHostileEntity instances, entities failing m_6084_, entities
        // passing m_5833_, and players passing m_7500_.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                living -> !(living instanceof CustomHostileEntity) &&
                        living.m_6084_() &&
                        !living.m_5833_() &&
                        (!(living instanceof Player player) || !player.m_7500_())));
    }

    /**
     * This counts m_8037_ calls while navigation reports m_26577_. On the 21st consecutive call it
     * calls m_26573_ then m_26569_ and resets. Any other call clears the count.
     */
    private static class AvoidObstaclesGoal extends Goal {
        private final CustomHostileEntity mob;
        private int stuckTime = 0;

        public AvoidObstaclesGoal(CustomHostileEntity mob) {
            this.mob = mob;
        }

        @Override
        public boolean m_8036_() {
            return mob.m_5448_() != null && mob.m_21573_().m_26572_() && !mob.isInShotState();
        }

        @Override
        public void m_8037_() {
            if (mob.m_21573_().m_26577_()) {
                stuckTime++;
                if (stuckTime > 20) {
                    mob.m_21573_().m_26573_();
                    mob.m_21573_().m_26569_();
                    stuckTime = 0;
                }
            } else {
                stuckTime = 0;
            }
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Monster.m_33035_() and overrides nine attributes with these values.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 150.0)
                .m_22268_(Attributes.f_22281_, 15.0)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22285_, 10.0)
                .m_22268_(Attributes.f_22288_, 2.0)
                .m_22268_(Attributes.f_22283_, 8.0);
    }

    // 受伤音效 - 使用自定义受伤音效
    @Override
    @NotNull
    protected SoundEvent m_7975_(@NotNull DamageSource damageSource) {
        return CUSTOM_HURT_SOUND;
    }

    @Override
    @NotNull
    protected SoundEvent m_5592_() {
        // Returns the same CUSTOM_HURT_SOUND as m_7975_.
        return CUSTOM_HURT_SOUND;
    }

    @Override
    protected void m_7355_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Plays f_12614_ at 0.15 volume and pitch 1.0, ignoring pos and state.
        this.m_5496_(SoundEvents.f_12614_, 0.15f, 1.0f);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("IsDormant", this.isDormant());
        compound.m_128379_("IsMoving", this.isMoving());
        compound.m_128379_("IsAttacking", this.isAttacking());
        compound.m_128379_("IsInShotState", this.isInShotState());
        compound.m_128405_("ShotTeleportCooldown", this.shotTeleportCooldown);
        compound.m_128405_("ShotStayTimer", this.shotStayTimer);
        // Tick stamps are saved relative to f_19797_, which restarts at 0 when the entity is loaded.
        compound.m_128405_("LastCheckTime", this.lastCheckTime - this.f_19797_);
        compound.m_128405_("TeleportCooldown", this.teleportCooldownTimer);
        compound.m_128405_("HurtTeleportCooldown", this.hurtTeleportCooldown);
        compound.m_128405_("AttackingTimer", this.attackingTimer);
        compound.m_128405_("AttackAfterTeleportCooldown", this.attackAfterTeleportCooldown);
        compound.m_128405_("EdgeStuckTimer", this.edgeStuckTimer);
        compound.m_128405_("WalkStuckTimer", this.walkStuckTimer);
        compound.m_128347_("WalkStuckStartX", this.walkStuckStartPos.m_7096_());
        compound.m_128347_("WalkStuckStartY", this.walkStuckStartPos.m_7098_());
        compound.m_128347_("WalkStuckStartZ", this.walkStuckStartPos.m_7094_());
        // For example, saving at f_19797_ 500 with lastHurtTime 498 stores -2. Loading at f_19797_
        // 0 restores -2, so three more steps remain on the hurt cooldown.
        compound.m_128405_("LastHurtTime", this.lastHurtTime - this.f_19797_);
        compound.m_128405_("HealTimer", this.healTimer);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        // setDormant runs first because, when the flag changes, it resets the shot state and
        // several timers. The reads that follow then overwrite those resets with the saved values.
        this.setDormant(compound.m_128471_("IsDormant"));
        this.setMoving(compound.m_128471_("IsMoving"));
        this.setAttacking(compound.m_128471_("IsAttacking"));
        // Going through setInShotState rather than writing the flag directly keeps SHOT_TAG in
        // step with the loaded value.
        this.setInShotState(compound.m_128471_("IsInShotState"));
        this.shotTeleportCooldown = compound.m_128451_("ShotTeleportCooldown");
        this.shotStayTimer = compound.m_128451_("ShotStayTimer");
        this.lastCheckTime = this.f_19797_ + compound.m_128451_("LastCheckTime");
        this.teleportCooldownTimer = compound.m_128451_("TeleportCooldown");
        this.hurtTeleportCooldown = compound.m_128451_("HurtTeleportCooldown");
        this.attackingTimer = compound.m_128451_("AttackingTimer");
        this.attackAfterTeleportCooldown = compound.m_128451_("AttackAfterTeleportCooldown");
        this.edgeStuckTimer = compound.m_128451_("EdgeStuckTimer");
        this.walkStuckTimer = compound.m_128451_("WalkStuckTimer");
        this.walkStuckStartPos = new Vec3(
                compound.m_128459_("WalkStuckStartX"),
                compound.m_128459_("WalkStuckStartY"),
                compound.m_128459_("WalkStuckStartZ")
        );
        this.lastHurtTime = this.f_19797_ + compound.m_128451_("LastHurtTime");
        this.healTimer = compound.m_128451_("HealTimer");
    }
}
