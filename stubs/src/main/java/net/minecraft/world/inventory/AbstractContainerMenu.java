// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public abstract class AbstractContainerMenu {
	public void m_38946_() { }
	public void m_6199_(Container container) { }
}
