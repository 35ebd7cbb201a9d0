// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
	protected final ServerPlayer f_9245_;
	private GameType gameType = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) { this.f_9245_ = player; }

	public GameType m_9290_() { return gameType; }

	public boolean m_143417_(GameType type) {
		if (type == gameType) return false;
		gameType = type;
		var a = f_9245_.m_150110_();
		a.f_35937_ = a.f_35934_ = type == GameType.CREATIVE;
		if (type == GameType.SPECTATOR) a.f_35934_ = true;
		return true;
	}

	/**
	 * Unlike the game, there is no harvest check, no drops and no experience; a cancelled
	 * BreakEvent returns false.
	 */
	public boolean m_9280_(BlockPos pos) {
		Level level = f_9245_.m_9236_();
		BlockState state = level.m_8055_(pos);
		if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, f_9245_))) return false;
		return level.m_7471_(pos, false);
	}

	/**
	 * Only block items act here, placed beside the hit face, while the game also runs block
	 * interactions and other items' use.
	 */
	public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		BlockPos pos = hit.m_82425_();
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit))) return InteractionResult.PASS;
		if (stack.m_41619_() || !(stack.m_41720_() instanceof BlockItem bi)) return InteractionResult.PASS;
		BlockPos target = pos.m_121945_(hit.m_82434_());
		BlockState replaced = level.m_8055_(target);
		if (!replaced.m_60795_() || !level.m_7731_(target, bi.m_40614_().m_49966_(), 11)) return InteractionResult.FAIL;
		BlockSnapshot snapshot = new BlockSnapshot(level, target, replaced);
		if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot, level.m_8055_(pos), player))) {
			level.m_7731_(target, replaced, 3);
			return InteractionResult.FAIL;
		}
		if (!player.m_150110_().f_35937_) stack.m_41774_(1);
		return InteractionResult.CONSUME;
	}
}
