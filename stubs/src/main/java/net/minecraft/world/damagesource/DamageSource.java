// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
	private final String msgId;
	@Nullable private final Entity direct, causing;
	/**
	 * Takes a plain message id; Minecraft holds a damage type.
	 */
	public DamageSource(String msgId, @Nullable Entity direct, @Nullable Entity causing) {
		this.msgId = msgId; this.direct = direct; this.causing = causing;
	}
	public String m_19385_() { return msgId; }
	@Nullable public Entity m_7639_() { return causing; }
	@Nullable public Entity m_7640_() { return direct; }
	public String toString() { return "DamageSource (" + msgId + ")"; }
}
