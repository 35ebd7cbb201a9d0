// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	/**
	 * Only the 36 main slots exist, with no armor or offhand slots as in Minecraft.
	 */
	public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
	public int f_35977_;
	public final Player f_35978_;

	public Inventory(Player player) { this.f_35978_ = player; }

	public int m_6643_() { return f_35974_.size(); }
	public ItemStack m_8020_(int slot) { return f_35974_.get(slot); }
	public void m_6836_(int slot, ItemStack stack) { f_35974_.set(slot, stack); }
	public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

	public boolean m_36054_(ItemStack stack) {
		if (stack.m_41619_()) return false;
		int before = stack.m_41613_();
		int max = stack.m_41720_().m_41459_();
		for (ItemStack s : f_35974_) {
			if (stack.m_41619_()) break;
			if (!s.m_41619_() && ItemStack.m_150942_(s, stack) && s.m_41613_() < max) {
				int n = Math.min(max - s.m_41613_(), stack.m_41613_());
				s.m_41769_(n); stack.m_41774_(n);
			}
		}
		for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
			if (f_35974_.get(i).m_41619_()) {
				ItemStack put = stack.m_41777_();
				put.m_41764_(Math.min(max, stack.m_41613_()));
				stack.m_41774_(put.m_41613_());
				f_35974_.set(i, put);
			}
		}
		if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) { stack.m_41764_(0); return true; }
		return stack.m_41613_() < before;
	}
}
