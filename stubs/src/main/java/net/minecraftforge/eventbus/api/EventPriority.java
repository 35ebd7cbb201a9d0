// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.eventbus.api;
public enum EventPriority { NORMAL }
