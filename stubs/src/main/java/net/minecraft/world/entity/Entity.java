// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Entity implements Nameable, CommandSource {
	private static final AtomicInteger IDS = new AtomicInteger();
	private final EntityType<?> type;
	private Level level;
	private final int id = IDS.incrementAndGet();
	private UUID uuid;
	private double x, y, z;
	public double f_19854_, f_19855_, f_19856_, f_19790_, f_19791_, f_19792_;
	private float yRot, xRot;
	private Vec3 motion = Vec3.f_82478_;
	private AABB bb;
	private EntityDimensions dimensions;
	public float f_19789_;
	protected final RandomSource f_19796_ = RandomSource.m_216327_();
	public int f_19797_;
	protected final SynchedEntityData f_19804_;
	public boolean f_19812_;
	private final Set<String> tags = new HashSet<>();
	@Nullable private Component customName;
	private boolean noGravity, invulnerable, onGround;
	@Nullable private RemovalReason removalReason;

	public Entity(EntityType<?> type, Level level) {
		this.type = type; this.level = level;
		this.uuid = UUID.randomUUID();
		this.dimensions = type.m_20680_();
		this.f_19804_ = new SynchedEntityData(this);
		this.m_8097_();
		this.m_6034_(0, 0, 0);
	}

	protected abstract void m_8097_();
	protected abstract void m_7378_(CompoundTag tag);
	protected abstract void m_7380_(CompoundTag tag);

	public void m_8119_() {
		f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
	}

	// Stand-in movement: gravity, then motion, landing on a solid block.
	protected void moveByMotion(double gravity) {
		if (!noGravity && gravity != 0) motion = motion.m_82520_(0, -gravity, 0);
		double nx = x + motion.f_82479_, ny = y + motion.f_82480_, nz = z + motion.f_82481_;
		onGround = false;
		if (motion.f_82480_ < 0 && level.m_8055_(new BlockPos((int) Math.floor(nx), (int) Math.floor(ny), (int) Math.floor(nz))).m_280296_()) {
			ny = Math.floor(ny) + 1; motion = new Vec3(motion.f_82479_, 0, motion.f_82481_); onGround = true;
		}
		m_6034_(nx, ny, nz);
	}

	public boolean m_20096_() { return onGround; }

	public Level m_9236_() { return level; }
	public void m_284127_(Level level) { this.level = level; }
	public EntityType<?> m_6095_() { return type; }
	public int m_19879_() { return id; }
	public UUID m_20148_() { return uuid; }
	public void m_20084_(UUID uuid) { this.uuid = uuid; }

	public final double m_20185_() { return x; }
	public final double m_20186_() { return y; }
	public final double m_20189_() { return z; }
	public double m_20188_() { return y + m_20192_(); }
	public float m_20192_() { return m_6380_(Pose.STANDING, dimensions); }
	protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
	/**
	 * Ignores partialTick and uses the current position, where Minecraft blends the previous and
	 * current positions by it.
	 */
	public final Vec3 m_20299_(float partialTick) { return new Vec3(x, m_20188_(), z); }
	public Vec3 m_20182_() { return new Vec3(x, y, z); }
	public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	public float m_20205_() { return dimensions.f_20377_; }

	public void m_6034_(double x, double y, double z) {
		this.x = x; this.y = y; this.z = z;
		m_20011_(m_142242_());
	}
	/**
	 * Pitch is not clamped to -90..90 before the modulo, as Minecraft does.
	 */
	public void m_19890_(double x, double y, double z, float yRot, float xRot) {
		f_19854_ = x; f_19855_ = y; f_19856_ = z;
		m_6034_(x, y, z); m_146922_(yRot % 360.0F); m_146926_(xRot % 360.0F);
	}
	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot);
		f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
	}
	public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

	public float m_146908_() { return yRot; }
	public float m_146909_() { return xRot; }
	public void m_146922_(float v) { yRot = v; }
	public void m_146926_(float v) { xRot = v; }
	public Vec3 m_20154_() {
		double f = xRot * Math.PI / 180.0, g = -yRot * Math.PI / 180.0;
		return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
	}

	public Vec3 m_20184_() { return motion; }
	public void m_20256_(Vec3 v) { motion = v; }
	public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
	public void m_5997_(double x, double y, double z) { motion = motion.m_82520_(x, y, z); f_19812_ = true; }

	public double m_20275_(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
	public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }

	public final AABB m_20191_() { return bb; }
	public final void m_20011_(AABB bb) { this.bb = bb; }
	protected AABB m_142242_() {
		double w = dimensions.f_20377_ / 2.0;
		return new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
	}
	public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
	public void m_6210_() { dimensions = m_6972_(Pose.STANDING); m_20011_(m_142242_()); }
	/**
	 * Ignored here; Minecraft keeps the value as the height the entity can step up.
	 */
	public void m_274367_(float v) { }

	public Set<String> m_19880_() { return tags; }
	public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
	public boolean m_20137_(String tag) { return tags.remove(tag); }

	public void m_20242_(boolean v) { noGravity = v; }
	public void m_20331_(boolean v) { invulnerable = v; }

	public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
	@Nullable public Component m_7770_() { return customName; }
	public boolean m_8077_() { return customName != null; }

	/**
	 * Plays nothing here; Minecraft plays the sound at the entity unless it is silent.
	 */
	public void m_5496_(SoundEvent sound, float volume, float pitch) { }
	/**
	 * No step sound here, unlike Minecraft, which plays the block's step sound.
	 */
	protected void m_7355_(BlockPos pos, BlockState state) { }
	public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
	public void m_213846_(Component message) { }
	public boolean m_5833_() { return false; }
	public boolean m_6094_() { return false; }
	public boolean m_6084_() { return !m_213877_(); }
	public DamageSources m_269291_() { return level.m_269111_(); }

	/**
	 * The source is ignored, so an invulnerable entity resists all damage here; Minecraft lets
	 * creative players and sources that bypass invulnerability through.
	 */
	public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable; }
	public boolean m_6469_(DamageSource source, float amount) { return false; }

	public CommandSourceStack m_20203_() {
		return new CommandSourceStack(this, m_20182_(), level instanceof ServerLevel sl ? sl : null, 0,
				m_7755_().getString(), level.m_7654_(), this);
	}

	public final boolean m_213877_() { return removalReason != null; }
	@Nullable public RemovalReason m_146911_() { return removalReason; }
	public void m_142687_(RemovalReason reason) { m_142467_(reason); }
	public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
	public final void m_142467_(RemovalReason reason) {
		if (removalReason != null) return;
		removalReason = reason;
		if (level != null && level.removeEntity(this)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(this, level));
	}
	public void revive() { removalReason = null; }

	public CompoundTag m_20240_(CompoundTag tag) {
		tag.m_128365_("Pos", doubles(x, y, z));
		tag.m_128365_("Motion", doubles(motion.f_82479_, motion.f_82480_, motion.f_82481_));
		ListTag rot = new ListTag();
		rot.add(new FloatTag(yRot));
		rot.add(new FloatTag(xRot));
		tag.m_128365_("Rotation", rot);
		tag.m_128350_("FallDistance", f_19789_);
		tag.m_128379_("OnGround", onGround);
		tag.m_128379_("Invulnerable", invulnerable);
		tag.m_128362_("UUID", uuid);
		// Written as plain text, while Minecraft writes the name as a JSON text component.
		if (customName != null) tag.m_128359_("CustomName", customName.getString());
		if (noGravity) tag.m_128379_("NoGravity", true);
		if (!tags.isEmpty()) {
			ListTag list = new ListTag();
			for (String t : tags) list.add(new StringTag(t));
			tag.m_128365_("Tags", list);
		}
		m_7380_(tag);
		return tag;
	}

	private static ListTag doubles(double... v) {
		ListTag l = new ListTag();
		for (double d : v) l.add(new DoubleTag(d));
		return l;
	}

	public boolean m_20223_(CompoundTag tag) {
		if (removalReason != null && removalReason != RemovalReason.UNLOADED_TO_CHUNK) return false;
		if (EntityType.m_20613_(type) == null) return false;
		tag.m_128359_("id", EntityType.m_20613_(type).toString());
		m_20240_(tag);
		return true;
	}

	public void m_20258_(CompoundTag tag) {
		ListTag pos = tag.m_128437_("Pos", 6), mo = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 5);
		if (mo.size() == 3) motion = new Vec3(mo.m_128772_(0), mo.m_128772_(1), mo.m_128772_(2));
		if (pos.size() == 3) m_7678_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2), yRot, xRot);
		if (rot.size() == 2) { yRot = rot.m_128775_(0); xRot = rot.m_128775_(1); }
		f_19789_ = tag.m_128457_("FallDistance");
		onGround = tag.m_128471_("OnGround");
		invulnerable = tag.m_128471_("Invulnerable");
		if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
		// Read back as literal text, where Minecraft parses JSON.
		customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
		noGravity = tag.m_128471_("NoGravity");
		if (tag.m_128441_("Tags")) {
			tags.clear();
			ListTag list = tag.m_128437_("Tags", 8);
			for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
		}
		m_7378_(tag);
	}

	public String toString() { return getClass().getSimpleName() + "[" + m_7755_().getString() + " " + uuid + " at " + x + "," + y + "," + z + "]"; }

	public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }
}
