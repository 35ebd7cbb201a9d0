// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
	private final List<WrappedGoal> goals = new ArrayList<>();

	public void m_25352_(int priority, Goal goal) {
		goals.add(new WrappedGoal(priority, goal));
		goals.sort(Comparator.comparingInt(w -> w.priority));
	}

	/**
	 * Every usable goal runs, and goals never exclude each other by flags as in Minecraft.
	 */
	public void m_25373_() {
		for (WrappedGoal w : new ArrayList<>(goals)) {
			if (w.running && !w.goal.m_8045_()) { w.running = false; w.goal.m_8041_(); }
			else if (!w.running && w.goal.m_8036_()) { w.running = true; w.goal.m_8056_(); }
			if (w.running) w.goal.m_8037_();
		}
	}

	private static class WrappedGoal {
		final int priority; final Goal goal; boolean running;
		WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
	}
}
