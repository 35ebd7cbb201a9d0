// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.event.entity.player;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
	public PlayerEvent(Player player) { super(player); }
	@Override public Player getEntity() { return (Player) super.getEntity(); }

	public static class PlayerLoggedInEvent extends PlayerEvent {
		public PlayerLoggedInEvent(Player player) { super(player); }
	}

	public static class ItemPickupEvent extends PlayerEvent {
		private final ItemStack stack;
		/**
		 * The picked-up entity is dropped here; Forge's event keeps it for handlers.
		 */
		public ItemPickupEvent(Player player, ItemEntity entPickedUp, ItemStack stack) { super(player); this.stack = stack; }
		public ItemStack getStack() { return stack; }
	}
}
