// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.event.entity.player;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
	private final BlockPos pos;
	/**
	 * Hand and hit result are dropped here, though Forge's event keeps both.
	 */
	protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) { super(player); this.pos = pos; }
	public BlockPos getPos() { return pos; }

	@Cancelable
	public static class RightClickBlock extends PlayerInteractEvent {
		public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hitVec) { super(player, hand, pos); }
	}
}
