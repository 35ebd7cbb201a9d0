// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
	private double base;
	public AttributeInstance(Attribute attribute, double base) { this.base = base; }
	public void m_22100_(double v) { base = v; }
	public double m_22135_() { return base; }
}
