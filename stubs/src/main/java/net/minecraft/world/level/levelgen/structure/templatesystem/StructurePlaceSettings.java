// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
	public StructurePlaceSettings m_74392_(boolean ignoreEntities) { return this; }
	public StructurePlaceSettings m_74402_(boolean knownShape) { return this; }
}
