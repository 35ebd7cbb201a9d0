/*
 * Extends CustomHostileEntity with a clone flag that is written and read with the entity's saved
 * data under the key IsClone. On construction it adds "Maltruant" to m_19880_ when f_46443_ is
 * false, checking first so the entry is not added twice.
 */
package chrono.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Maltruant fights as a CustomHostileEntity. Its tag keeps TimeManager from recording it, and a
 * clone's death leaves the fragments alone.
 */
public class MaltruantEntity extends CustomHostileEntity {
    /**
     * Starts false; within this class only m_7378_ replaces it, with the saved IsClone value.
     */
    private boolean clone = false;

    public MaltruantEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        if (!level.f_46443_ && !this.m_19880_().contains("Maltruant")) {
            this.m_20049_("Maltruant");
        }
    }

    public boolean getCloneTag() {
        return this.clone;
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        // super runs first so the parent's data is written before the IsClone key is added.
        super.m_7380_(compound);
        compound.m_128379_("IsClone", this.clone);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        // super runs first so the parent restores its own state before the clone flag is read.
        super.m_7378_(compound);
        this.clone = compound.m_128471_("IsClone");
    }
}
