/*
 * Runs the server side of a boss encounter built around five fragment blocks and an altar, all
 * recorded in a KeySavedData slot table and pushed to every client through sync. Logins and the
 * boss's death queue ScheduledGenTask entries, and the level tick later places each fragment at a
 * RandomPos spot. Coming near an untriggered fragment opens portals and spawns two guardians a
 * short while later. Placing the five blocks in the right layout turns them into floating
 * offerings and queues a summon command. All queues are static lists shared by every level and
 * player, and they are kept only in memory.
 */
package chrono.event;

import chrono.block.BlockRegistry;
import chrono.entity.EntityRegistry;
import chrono.entity.MaltruantEntity;
import chrono.network.ChronoNetwork;
import chrono.network.packet.CameraShakePacket;
import chrono.network.packet.SyncKeyPositionsPacket;
import chrono.sound.Sounds;
import chrono.world.KeySavedData;
import chrono.world.KeyWorldManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "chrono", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerEvents
{
	/**
	 * Ticks of stun left per player UUID. onHurt sets 30, and onPlayerTick counts down and then
	 * removes Clockwork_Stuned.
	 */
	private static final Map<UUID, Integer> stunedTimer = new HashMap<>();
	/**
	 * executeAtTick is a game-time value from m_46467_, and the task fires on the first player
	 * tick at or after it.
	 */
	private record DelayedSpawnTask(long executeAtTick, ServerPlayer player) {}
	private static final List<DelayedSpawnTask> pendingTasks = new ArrayList<>();
	/**
	 * Each constant maps to one generator in processGenTask. PART_I through HEX fill slots 0 to 4,
	 * and ALTAR fills slot 5.
	 */
	private enum GenTaskType {PART_I, PART_II, KEY, GEAR, HEX, ALTAR}
	private record ScheduledGenTask(long executeAtTick, GenTaskType type, ServerLevel level) {}
	private static final List<ScheduledGenTask> scheduledGenTasks = new ArrayList<>();
	/**
	 * The x distance from the player for both the portals and the guardians, so each guardian
	 * appears where its portal was opened.
	 */
	private static final double GUARDIAN_OFFSET = 8.0;

	@SubscribeEvent
	public static void onHurt(LivingHurtEvent event)
	{
		// The hurt entity must be a ServerPlayer, so victim below is that same player.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;

		DamageSource source = event.getSource();
		LivingEntity victim = event.getEntity();
		// Only the lowercase form is tested, so any damage id containing "emp", in any case, takes
		// the stun branch.
		String damageId = source.m_19385_().toLowerCase();

		// This branch stuns only a player whose m_19880_ holds Clockwork_Activate or
		// Clockwork_Technobubble. It sends a 30-tick camera shake and starts the 30-tick stun
		// count.
		if (damageId.contains("emp") && (player.m_19880_().contains("Clockwork_Activate") || player.m_19880_().contains("Clockwork_Technobubble")))
		{
			ChronoNetwork.sendToPlayer(new CameraShakePacket(30, 2.0f), player);
			player.m_20049_("Clockwork_Stuned");
			stunedTimer.put(player.m_20148_(), 30);
		}

		Entity projectile = source.m_7640_();
		// With no source entity from m_7640_ there is no height to compare, so the head-height
		// check below is skipped.
		if (projectile == null) return;


		// This compares the source entity's m_20186_ with the player's m_20188_, and the check
		// passes only within -0.1 to 0.2. For example, 64.75 against 64.62 gives 0.13, which is
		// inside the window.
		double offset = projectile.m_20186_() - player.m_20188_();
		if (offset >= -0.1 && offset <= 0.2)
		{
			if (victim.m_19880_().contains("Maltruant"))
			{
				float currentHealth = victim.m_21223_();
				// Takes 20 off the current health and clamps at zero, so 12 health ends at 0, not
				// -8.
				victim.m_21153_(Math.max(0, currentHealth - 20.0f));
			}
			if (player.m_19880_().contains("Clockwork_Activate") || player.m_19880_().contains("Clockwork_Technobubble"))
			{
				player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), Sounds.STUNED.get(), SoundSource.PLAYERS, 0.75f, 1.0f);
				ChronoNetwork.sendToPlayer(new CameraShakePacket(30, 2.0f), player);
				player.m_20049_("Clockwork_Stuned");
				stunedTimer.put(player.m_20148_(), 30);
			}
		}
	}

	@SubscribeEvent
	public static void onLivingAttack(LivingAttackEvent event)
	{
		Entity entity = event.getEntity();
		// Any entity whose m_19880_ holds FreezeTime has the attack canceled, whatever the source.
		if (entity.m_19880_().contains("FreezeTime"))
		{
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event)
	{
		// Runs once per player per tick, on the server and in the END phase only, so the client
		// copy never touches the shared maps.
		if (event.side.isServer() && event.phase == TickEvent.Phase.END)
		{
			ServerPlayer player = (ServerPlayer) event.player;
			UUID uuid = player.m_20148_();

			if (stunedTimer.containsKey(uuid))
			{
				int timeLeft = stunedTimer.get(uuid);
				// A stun of 30 is decremented to 0 over 30 ticks, and the tag is removed on the
				// 31st tick, when the value is already 0.
				if (timeLeft > 0)
				{
					stunedTimer.put(uuid, timeLeft - 1);
				}
				else
				{
					player.m_20137_("Clockwork_Stuned");
					stunedTimer.remove(uuid);
				}
			}
			
			if (player.m_9236_() instanceof ServerLevel level)
			{
				// The proximity scan runs only on ticks where f_19797_ is divisible by 20, which
				// keeps the KeySavedData lookup and distance checks off most ticks.
				if (player.f_19797_ % 20 == 0)
				{
					KeySavedData data = KeySavedData.get(level);
					long currentTime = level.m_46467_();
					// This is a 600-tick cooldown since the last battle. After the boss dies the
					// time is reset to 0, so this passes at once for any game time of at least
					// 600.
					if (currentTime - data.getLastTriggerTime() >= 600L)
					{
						for (int i = 0; i < 5; i++)
						{
							BlockPos targetPos = data.getSlot(i);
							if (targetPos != null && !data.isSlotTriggered(i))
							{
								double distSq = player.m_20275_(targetPos.m_123341_() + 0.5, targetPos.m_123342_(), targetPos.m_123343_() + 0.5);
								// distSq is squared, so 256 means within 16 blocks of the slot's
								// centre column. The break means one scan starts at most one
								// battle, even if several fragments are near.
								if (distSq < 256.0)
								{
									startFragmentBattle(player, level, data);
									break;
								}
							}
						}
					}
				}
				// Called on every player's tick, so with several players online the pending list
				// is walked several times per tick. Removing each task once it is done keeps its
				// spawn from repeating.
				handleDelayedSpawns(level);
			}
		}
	}
	
	/**
	 * The trigger time is stamped first, which opens the 600-tick cooldown for all players of this
	 * level. Portals open at x plus and minus 8, and the guardians follow 30 ticks later through
	 * handleDelayedSpawns.
	 */
	private static void startFragmentBattle(ServerPlayer player, ServerLevel level, KeySavedData data)
	{
		data.setLastTriggerTime(level.m_46467_());
		createPortalAt(level, player.m_20185_() + GUARDIAN_OFFSET, player.m_20186_(), player.m_20189_());
		createPortalAt(level, player.m_20185_() - GUARDIAN_OFFSET, player.m_20186_(), player.m_20189_());
		pendingTasks.add(new DelayedSpawnTask(level.m_46467_() + 30L, player));
		level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), Sounds.SHAKE_ROCK.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
		data.m_77762_();
	}

	@SubscribeEvent
	public static void onBlockRightClick(PlayerInteractEvent.RightClickBlock event)
	{
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		
		ServerLevel level = player.m_284548_();
		BlockPos pos = event.getPos();
		BlockState state = level.m_8055_(pos);
		KeySavedData data = KeySavedData.get(level);
		
		int slotIndex = -1;
		if (state.m_60713_(BlockRegistry.MALTRUANT_PARTI_BLOCK.get())) slotIndex = 0;
		else if (state.m_60713_(BlockRegistry.MALTRUANT_PARTII_BLOCK.get())) slotIndex = 1;
		else if (state.m_60713_(BlockRegistry.MALTRUANT_KEY_BLOCK.get())) slotIndex = 2;
		else if (state.m_60713_(BlockRegistry.MALTRUANT_GEAR_BLOCK.get())) slotIndex = 3;
		else if (state.m_60713_(BlockRegistry.MALTRUANT_HEX_BLOCK.get())) slotIndex = 4;
		
		// The position must also match the stored slot. A duplicate fragment block placed
		// elsewhere does nothing, and once the slot is set to null here the same block cannot
		// trigger again.
		if (slotIndex != -1 && pos.equals(data.getSlot(slotIndex)))
		{
			data.setSlotTriggered(slotIndex, true);
			data.setSlot(slotIndex, null);
			data.m_77762_();
			sync(level);
		}
	}
	
	@SuppressWarnings("all")
	private static void consumeFragment(ServerPlayer player, ServerLevel level, KeySavedData data, int index, boolean isManualRightClick)
	{
		data.setSlotTriggered(index, true);
		data.setSlot(index, null);
		
		long currentTime = level.m_46467_();
		if (currentTime - data.getLastTriggerTime() >= 6000L)
		{
			data.setLastTriggerTime(currentTime);
			createPortalAt(level, player.m_20185_() + GUARDIAN_OFFSET, player.m_20186_(), player.m_20189_());
			createPortalAt(level, player.m_20185_() - GUARDIAN_OFFSET, player.m_20186_(), player.m_20189_());
			pendingTasks.add(new DelayedSpawnTask(currentTime + 30L, player));
			level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), Sounds.SHAKE_ROCK.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
		}
		data.m_77762_();
		sync(level);
	}

	private static void handleDelayedSpawns(ServerLevel level)
	{
		long currentTime = level.m_46467_();
		Iterator<DelayedSpawnTask> iterator = pendingTasks.iterator();
		while (iterator.hasNext())
		{
			DelayedSpawnTask task = iterator.next();
			if (currentTime >= task.executeAtTick)
			{
				// A task whose player is gone by m_213877_ is dropped without spawning. Either way
				// the task is removed.
				if (task.player != null && !task.player.m_213877_())
				{
					// The guardians come in the task player's own level, whichever player's tick runs this.
					spawnGuardians(task.player, task.player.m_284548_());
				}
				iterator.remove();
			}
		}
	}

	private static void spawnGuardians(ServerPlayer player, ServerLevel level)
	{
		// SUBDORA takes the +8 side and EXO_SKULL takes the -8 side, matching the two portals from
		// startFragmentBattle.
		createAndTarget(EntityRegistry.SUBDORA.get(), player, level, GUARDIAN_OFFSET);
		createAndTarget(EntityRegistry.EXO_SKULL.get(), player, level, -GUARDIAN_OFFSET);
	}

	private static void createPortalAt(ServerLevel level, double x, double y, double z)
	{
		Entity portal = EntityRegistry.TIME_PORTAL.get().m_20615_(level);
		// If m_20615_ gives null, no portal appears and nothing else is affected.
		if (portal != null)
		{
			portal.m_7678_(x, y, z, 0, 0);
			level.m_7967_(portal);
		}
	}

	private static void createAndTarget(EntityType<?> type, ServerPlayer player, ServerLevel level, double xOffset)
	{
		Entity entity = type.m_20615_(level);
		// Only a result that is a Mob is positioned, given the player as target through m_6710_,
		// passed through m_21530_, and added. Any other result is dropped unspawned.
		if (entity instanceof Mob mob)
		{
			mob.m_7678_(player.m_20185_() + xOffset, player.m_20186_(), player.m_20189_(), 0, 0);
			mob.m_6710_(player);
			mob.m_21530_();
			level.m_7967_(mob);
		}
	}

	@SubscribeEvent
	public static void onEntityLeaveLevel(EntityLeaveLevelEvent event)
	{
		// Only server levels take part, so the client-side removal of the same boss cannot reset
		// the world a second time.
		if (event.getLevel().m_5776_()) return;

		if (event.getLevel() instanceof ServerLevel level)
		{
			if (event.getEntity().m_6095_() == EntityRegistry.MALTRUANT.get())
			{
				// Clones of the boss leave without ending the encounter.
				if (event.getEntity() instanceof MaltruantEntity maltruant && maltruant.getCloneTag())
				{
					return;
				}

				// Only a kill or a discard ends the boss; unloading or changing dimension leaves the
				// fragments alone.
				Entity.RemovalReason reason = event.getEntity().m_146911_();
				if (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED)
				{	
					// This drops every queued guardian spawn for all players and levels, not only
					// the ones from this fight.
					pendingTasks.clear();
					
					KeySavedData data = KeySavedData.get(level);
					long currentTime = level.m_46467_();

					//Cleanup
					//remove blocks & reset data
					for (int i = 0; i < 5; i++)
					{
						BlockPos oldPos = data.getSlot(i);
						if (oldPos != null)
						{
							if (i == 0)
							{
								removePartIStructure(level, oldPos);
							}
							
							else
							{
								level.m_7731_(oldPos, Blocks.f_50016_.m_49966_(), 3);
							}
						}
					}
					
					// The altar corner is read before the clearing loop wipes slot 5, because
					// replaceAltarWithAsh needs it.
					BlockPos oldAltarPos = data.getSlot(5);
					
					//clear slots before generate
					for (int i = 0; i <= 5; i++)
					{
						data.setSlot(i, null);
						if (i < 5) data.setSlotTriggered(i, false);
					}
					data.setLastTriggerTime(0L);
					// The pieces are queued below, so their flags are set as at login and a login
					// in the meantime queues nothing more.
					data.partiGen = true;
					data.partiiGen = true;
					data.keyGen = true;
					data.gearGen = true;
					data.hexGen = true;
					data.altarGen = true;
					data.setLastTriggerTime(0L);
					
					
					//turn the old altar into ash
					if (oldAltarPos != null) replaceAltarWithAsh(level, oldAltarPos);
					
					//re generate with intervals
					int delay = 20;
					scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.PART_I, level)); delay += 20;
					scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.PART_II, level)); delay += 20;
					scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.KEY, level)); delay += 20;
					scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.GEAR, level)); delay += 20;
					scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.HEX, level)); delay += 20;
					scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.ALTAR, level));

					for (ServerPlayer player : level.m_6907_())
					{
						// Sent to the players of this level only, with the m_5661_ flag set to
						// true.
						player.m_5661_(Component.m_237113_("§4 Maltruant's fragments are dissipating and reforming."), true);
					}
					
					data.m_77762_();
					sync(level);
				}
			}
		}
	}

	@SubscribeEvent
	public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event)
	{
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		
		ServerLevel level = player.m_284548_();
		KeySavedData data = KeySavedData.get(level);
		long currentTime = level.m_46467_();
		// Delays grow only for missing pieces. If only the KEY and ALTAR flags are false, KEY runs
		// at +20 and ALTAR at +40.
		int delay = 20;

		if (!data.partiGen)
		{
			scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.PART_I, level));
			// The flag is set when the task is queued, not when it runs, so a second login before
			// the task fires does not queue a duplicate.
			data.partiGen = true;
			delay += 20;
		}
		if (!data.partiiGen)
		{
			scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.PART_II, level));
			data.partiiGen = true;
			delay += 20;
		}
		if (!data.keyGen)
		{
			scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.KEY, level));
			data.keyGen = true;
			delay += 20;
		}
		if (!data.gearGen)
		{
			scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.GEAR, level));
			data.gearGen = true;
			delay += 20;
		}
		if (!data.hexGen)
		{
			scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.HEX, level));
			data.hexGen = true;
			delay += 20;
		}
		if (!data.altarGen)
		{
			scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.ALTAR, level));
			data.altarGen = true;
		}
		
		sync(level);
	}
	
	@SuppressWarnings("all")
	private static void generateKeyBlock(ServerLevel level, KeySavedData data)
	{
		// Each single fragment is placed at its own RandomPos spot with flag 2 on m_7731_, and its
		// slot records that position for the right-click, break and sync paths.
		BlockPos pos = RandomPos();
		level.m_7731_(pos, BlockRegistry.MALTRUANT_KEY_BLOCK.get().m_49966_(), 2);
		data.setSlot(2, pos);
	}
	
	@SuppressWarnings("all")
	private static void generateHexBlock(ServerLevel level, KeySavedData data)
	{
		BlockPos pos = RandomPos();
		level.m_7731_(pos, BlockRegistry.MALTRUANT_HEX_BLOCK.get().m_49966_(), 2);
		data.setSlot(4, pos);
	}
	
	@SuppressWarnings("all")
	private static void generateGearBlock(ServerLevel level, KeySavedData data)
	{
		BlockPos pos = RandomPos();
		level.m_7731_(pos, BlockRegistry.MALTRUANT_GEAR_BLOCK.get().m_49966_(), 2);
		data.setSlot(3, pos);
	}
	
	@SuppressWarnings("all")
	private static void generatePartIIStructure(ServerLevel level, KeySavedData data)
	{
		BlockPos pos = RandomPos();
		level.m_7731_(pos, BlockRegistry.MALTRUANT_PARTII_BLOCK.get().m_49966_(), 2);
		data.setSlot(1, pos);
	}
	
	@SuppressWarnings("all")
	private static void generatePartIStructure(ServerLevel level, KeySavedData data)
	{
		BlockPos center = RandomPos();
		Random rand = new Random();

		for (int x = -1; x <= 1; x++)
		{
			for (int y = -1; y <= 1; y++)
			{
				for (int z = -1; z <= 1; z++)
				{
					BlockPos current = center.m_7918_(x, y, z);
					if (x == 0 && y == 0 && z == 0)
					{
						level.m_7731_(current, BlockRegistry.MALTRUANT_PARTI_BLOCK.get().m_49966_(), 2);
					}
					else
					{
						level.m_7731_(current, rand.nextBoolean() ? Blocks.f_50080_.m_49966_() : Blocks.f_50723_.m_49966_(), 2);
					}
				}
			}
		}
		data.setSlot(0, center);
	}
	
	@SuppressWarnings("all")
	public static void generateAltarStructure(ServerLevel level, KeySavedData data, String modId, String nbtPath)
	{
		StructureTemplateManager manager = level.m_215082_();
		// If the template is not found, nothing is placed and slot 5 stays as it was. The altarGen
		// flag is still set by the caller.
		Optional<StructureTemplate> templateOpt = manager.m_230407_(new ResourceLocation(modId, nbtPath));

		templateOpt.ifPresent(template -> {
			BlockPos randomPos = RandomPos();
			Vec3i size = template.m_163801_();
			// This centers the template horizontally on randomPos, and y is pinned at -48 whatever
			// randomPos had. For example, size 11 x 9 at (2500,-30,100) gives origin
			// (2495,-48,96). Slot 5 stores originPos, the corner replaceAltarWithAsh starts from.
			BlockPos originPos = new BlockPos(randomPos.m_123341_() - size.m_123341_() / 2, -48, randomPos.m_123343_() - size.m_123343_() / 2);

			// The template is placed with m_74392_(false) and m_74402_(true), using the level's
			// m_213780_ random and flag 3.
			StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(false).m_74402_(true);
			template.m_230328_(level, originPos, originPos, settings, level.m_213780_(), 3);

			data.setSlot(5, originPos);
			data.altarGen = true;
		});
	}
	
	@SuppressWarnings("all")
	private record AshReplacementTask(long executeAtTick, List<BlockPos> positions, int currentIndex, ServerLevel level) {}
	private static final List<AshReplacementTask> ashTasks = new ArrayList<>();
	
	@SuppressWarnings("all")
	private static void replaceAltarWithAsh(ServerLevel level, BlockPos origin)
	{
		StructureTemplateManager manager = level.m_215082_();
		Optional<StructureTemplate> templateOpt = manager.m_230407_(new ResourceLocation("chrono", "maltruant_altar"));

		templateOpt.ifPresent(template -> {
			Vec3i size = template.m_163801_();
			List<BlockPos> allPos = new ArrayList<>();
			
			// Scans the box from origin to origin plus size, one block beyond the template size on
			// each axis. Only cells where m_46859_ is false are kept, so air stays untouched.
			BlockPos.m_121940_(origin, origin.m_7918_(size.m_123341_(), size.m_123342_(), size.m_123343_()))
					.forEach(target -> {
						if (!level.m_46859_(target))
						{
							allPos.add(target.m_7949_());
						}
					});

			Vec3 bottomCenter = new Vec3(origin.m_123341_() + (size.m_123341_() / 2.0), origin.m_123342_(), origin.m_123343_() + (size.m_123343_() / 2.0));
			// Sorting by squared distance from the centre of the base makes the ash spread outward
			// from the middle of the altar floor.
			allPos.sort(Comparator.comparingDouble(p -> bottomCenter.m_82531_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5)));
			// The first batch runs on the next tick, and the rest are paced in batches of 12 by
			// onLevelTick.
			ashTasks.add(new AshReplacementTask(level.m_46467_() + 1L, allPos, 0, level));
		});
	}

	private static BlockPos RandomPos()
	{
		Random random = new Random();
		// A uniform angle and a radius from 2000 to 3999 place x and z on a ring around the world
		// origin. Angle 0 with radius 2500 gives x=2500 and z=0, and the int cast truncates toward
		// zero.
		double angle = Math.random() * 2 * Math.PI;
		int distance = 2000 + new Random().nextInt(2000);
		int x = (int) (distance * Math.cos(angle));
		int z = (int) (distance * Math.sin(angle));
		// y ranges from -48 to -17 inclusive.
		int y = -48 + random.nextInt(32);
		System.out.println(new BlockPos(x, y, z));
		return new BlockPos(x, y, z);
	}
	
	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event)
	{
		if (event.getLevel() instanceof ServerLevel level)
		{
			BlockPos pos = event.getPos();
			KeySavedData data = KeySavedData.get(level);
			boolean changed = false;
			// A broken block at any fragment slot position clears that slot. Its triggered flag is
			// left as it was, so the fragment neither counts as used nor reappears until
			// regeneration.
			for (int i = 0; i < 5; i++)
			{
				if (pos.equals(data.getSlot(i)))
				{
					data.setSlot(i, null);
					changed = true;
				}
			}
			
			if (changed)
			{
				sync(level);
			}
		}
	}
	
	/**
	 * Sends the slot list from KeyWorldManager and the five triggered flags to every connected
	 * player, not only those in this level.
	 */
	private static void sync(ServerLevel level)
	{
		KeySavedData data = KeySavedData.get(level);
		List<BlockPos> positions = KeyWorldManager.getSlotsAsList(level);
		boolean[] states = new boolean[5];
		for (int i = 0; i < 5; i++)
		{
			states[i] = data.isSlotTriggered(i);
		}
		ChronoNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncKeyPositionsPacket(positions, states));
	}
	
	@SubscribeEvent
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event)
	{
		if (!(event.getLevel() instanceof ServerLevel level) || level.m_5776_()) return;
		
		if (event.getEntity() instanceof ServerPlayer player)
		{
			BlockState placedState = event.getPlacedBlock();
			
			// Only placing one of the five fragment blocks can complete the layout, so any other
			// block returns at once.
			if (!placedState.m_60713_(BlockRegistry.MALTRUANT_PARTII_BLOCK.get()) && !placedState.m_60713_(BlockRegistry.MALTRUANT_PARTI_BLOCK.get()) && !placedState.m_60713_(BlockRegistry.MALTRUANT_KEY_BLOCK.get()) && !placedState.m_60713_(BlockRegistry.MALTRUANT_GEAR_BLOCK.get()) &&!placedState.m_60713_(BlockRegistry.MALTRUANT_HEX_BLOCK.get())) return;
			
			BlockPos pos = event.getPos();

			// Each entry is where the PART II block must be if the placed block is a given piece.
			// For example, a KEY placed at pos sits at PART II plus (-5,0,4), so PART II is at pos
			// plus (5,0,-4).
			BlockPos[] potentialPartIIPoses = {
					pos, pos.m_7918_(0, 0, -4), pos.m_7918_(5, 0, -4),
					pos.m_7918_(5, 0, 0), pos.m_7918_(5, 0, 1)
			};

			for (BlockPos p : potentialPartIIPoses)
			{
				// The first candidate that matches triggers the event. The return stops a second
				// check from consuming the same blocks again.
				if (checkAndTriggerMaltruantStructure(level, p, player))
				{
					return;
				}
			}
		}
	}
	private record DelayedCommandTask(long executeAtTick, ServerLevel level, String command, double x, double y, double z) {}
	private static final List<DelayedCommandTask> pendingCommands = new ArrayList<>();
	private record ConvergingItem(ItemEntity entity, Vec3 target, int waitTicks, int moveTicks) {}
	private static final List<ConvergingItem> activeOfferings = new ArrayList<>();
	
	private static boolean checkAndTriggerMaltruantStructure(ServerLevel level, BlockPos p, ServerPlayer player)
	{
		if (!level.m_8055_(p).m_60713_(BlockRegistry.MALTRUANT_PARTII_BLOCK.get())) return false;
		if (!level.m_8055_(p.m_7918_(0, 0, 4)).m_60713_(BlockRegistry.MALTRUANT_PARTI_BLOCK.get())) return false;
		if (!level.m_8055_(p.m_7918_(-5, 0, 4)).m_60713_(BlockRegistry.MALTRUANT_KEY_BLOCK.get())) return false;

		BlockState state1 = level.m_8055_(p.m_7918_(-5, 0, 0));
		boolean isValid1 = state1.m_60713_(BlockRegistry.MALTRUANT_GEAR_BLOCK.get()) || state1.m_60713_(BlockRegistry.MALTRUANT_HEX_BLOCK.get());
		if (!isValid1) return false;

		BlockState state2 = level.m_8055_(p.m_7918_(-5, 0, -1));
		boolean isValid2 = state2.m_60713_(BlockRegistry.MALTRUANT_GEAR_BLOCK.get()) || state2.m_60713_(BlockRegistry.MALTRUANT_HEX_BLOCK.get());
		if (!isValid2) return false;

		// The offerings gather 4 blocks above the boss spawn point. For p=(10,64,20), they
		// converge at (7.5,68,14) and the boss is placed at (7.5,64,14).
		double convergeX = p.m_123341_() - 2.5d;
		double convergeY = p.m_123342_() + 4.0d;
		double convergeZ = p.m_123343_() - 6.0d;
		Vec3 convergePos = new Vec3(convergeX, convergeY, convergeZ);

		double targetX = p.m_123341_() - 2.5d;
		double targetY = p.m_123342_();
		double targetZ = p.m_123343_() - 6.0d;
		Vec3 targetPos = new Vec3(targetX, targetY, targetZ);

		ChronoNetwork.sendToPlayer(new CameraShakePacket(60, 2.0f), player);
		level.m_5594_(null, p, Sounds.SHAKE_ROCK.get(), SoundSource.BLOCKS, 1.0f, 1.0f);

		BlockPos[] componentPos = {
				p,
				p.m_7918_(0, 0, 4),
				p.m_7918_(-5, 0, 4),
				p.m_7918_(-5, 0, 0),
				p.m_7918_(-5, 0, -1)
		};
		// Items float for 100 ticks, then travel for 200. The summon is queued at the 100-tick
		// mark, so the boss appears as the items start moving.
		int waitTime = 100;
		int moveTime = 200;
		
		for (BlockPos pos : componentPos)
		{
			BlockState state = level.m_8055_(pos);
			// The item stack is built from the block before m_7731_ below replaces it with air, so
			// this read must stay first.
			ItemStack stack = new ItemStack(state.m_60734_().m_5456_());

			ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
			
			item.m_20242_(true);
			item.m_20334_(0, 0, 0);
			item.m_32010_(32767);
			item.m_20331_(true);
			// Each offering gets a no-gravity flag, zero motion and the chrono_altar_offering tag
			// through m_20049_, plus the m_32010_ and m_20331_ settings, so it hangs in place for
			// the animation.
			item.m_20049_("chrono_altar_offering");
			
			level.m_7967_(item);
			activeOfferings.add(new ConvergingItem(item, convergePos, waitTime, moveTime));
			level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
		}

		// Locale.ROOT keeps the decimal point a period whatever the server locale, giving text
		// like summon chrono:maltruant 7.50 64.00 14.00.
		String command = String.format(Locale.ROOT, "summon chrono:maltruant %.2f %.2f %.2f", targetX, targetY, targetZ);
		pendingCommands.add(new DelayedCommandTask(level.m_46467_() + waitTime, level, command, targetX, targetY, targetZ));

		return true;
	}
	
	@SubscribeEvent
	@SuppressWarnings("all")
	public static void onLevelTick(TickEvent.LevelTickEvent event)
	{
		// Runs once per server level per tick. Each queue is walked here, and most tasks act only
		// on the level that owns them.
		if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level)
		{
			long currentTime = level.m_46467_();
			
			Iterator<DelayedCommandTask> iterator = pendingCommands.iterator();
		
			if (!ashTasks.isEmpty())
			{
				Iterator<AshReplacementTask> ashIterator = ashTasks.iterator();
				List<AshReplacementTask> nextSteps = new ArrayList<>();
				
				while (ashIterator.hasNext())
				{
					AshReplacementTask task = ashIterator.next();
					// Ash is placed only in the level whose altar it replaces.
					if (currentTime >= task.executeAtTick && task.level == level)
					{
						List<BlockPos> posList = task.positions;
						int index = task.currentIndex;
						// Places 12 ash blocks per tick. A list of 30 positions fills over three
						// ticks in batches of 12, 12 and 6, and each unfinished task is replaced
						// by one starting at nextIndex.
						int batchSize = 12;
						int nextIndex = Math.min(index + batchSize, posList.size());

						for (int i = index; i < nextIndex; i++) {
							BlockPos target = posList.get(i);
							level.m_7731_(target, BlockRegistry.ASH_BLOCK.get().m_49966_(), 3);
							if (level.f_46441_.m_188501_() < 0.3f)
							{
								level.m_8767_(ParticleTypes.f_123783_, target.m_123341_() + 0.5, target.m_123342_() + 0.5, target.m_123343_() + 0.5, 3, 0.2, 0.2, 0.2, 0.02);
							}
						}
						if (nextIndex < posList.size())
						{
							nextSteps.add(new AshReplacementTask(currentTime + 1L, posList, nextIndex, level));
						}
						
						ashIterator.remove();
					}
				}
				// New steps are collected apart and added after the loop, so the list is never
				// changed while its iterator is still in use.
				ashTasks.addAll(nextSteps);
			}
			
			while (iterator.hasNext())
			{
				DelayedCommandTask task = iterator.next();
				if (currentTime >= task.executeAtTick && task.level == level)
				{
					// Runs the stored command with the server's source moved to the task's x, y, z
					// and to this level, with m_81325_(4) applied. The task is then removed so it
					// runs only once.
					level.m_7654_().m_129892_().m_230957_(level.m_7654_().m_129893_().m_81348_(new Vec3(task.x, task.y, task.z)).m_81327_(level).m_81325_(4), task.command);
					iterator.remove();
				}
			}
			
			// Generation tasks carry their own level and have no level check, so each one runs in
			// the first level tick at or after its time.
			Iterator<ScheduledGenTask> genIterator = scheduledGenTasks.iterator();
			while (genIterator.hasNext())
			{
				ScheduledGenTask task = genIterator.next();
				if (currentTime >= task.executeAtTick)
				{
					processGenTask(task.level, task.type);
					genIterator.remove();
				}
			}
			
			if (!activeOfferings.isEmpty())
			{
				List<ConvergingItem> nextBatch = new ArrayList<>();
				Iterator<ConvergingItem> itemIterator = activeOfferings.iterator();
				while (itemIterator.hasNext())
				{
					ConvergingItem task = itemIterator.next();
					ItemEntity item = task.entity;
					// Each offering advances only in its own level's tick.
					if (item.m_9236_() != level) continue;

					if (!item.m_6084_())
					{
						itemIterator.remove();
						continue;
					}

					if (task.waitTicks > 0)
					{
						// While waiting, the vertical motion bobs with amplitude 0.02. Adding
						// m_19879_ puts each item at a different phase.
						double floating = Math.sin((level.m_46467_() + item.m_19879_()) * 0.2) * 0.02;
						item.m_20334_(0, floating, 0);
						item.f_19812_ = true;
						if (level.f_46441_.m_188501_() < 0.2f)
						{
							level.m_8767_(ParticleTypes.f_175830_, item.m_20185_(), item.m_20186_(), item.m_20189_(), 1, 0.2, 0.2, 0.2, 0.01);
						}

						nextBatch.add(new ConvergingItem(item, task.target, task.waitTicks - 1, task.moveTicks));
					}
					else if (task.moveTicks > 0)
					{
						Vec3 currentPos = item.m_20182_();
						// Each tick covers the remaining distance divided by the ticks left. An
						// item 10 blocks away with 200 ticks left moves 0.05 that tick and reaches
						// the target on the last tick.
						Vec3 motion = task.target.m_82546_(currentPos).m_82490_(1.0 / task.moveTicks);
						item.m_20256_(motion);
						item.f_19812_ = true;

						level.m_8767_(ParticleTypes.f_175830_, item.m_20185_(), item.m_20186_(), item.m_20189_(), 2, 0.1, 0.1, 0.1, 0.02);
						nextBatch.add(new ConvergingItem(item, task.target, 0, task.moveTicks - 1));
					}
					else
					{
						// After both phases the item is discarded with m_146870_, and one particle
						// marks the target point.
						item.m_146870_();
						level.m_8767_(ParticleTypes.f_175830_, task.target.f_82479_, task.target.f_82480_, task.target.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
					}
					// The old record is always removed. Live items go on only through the new
					// record in nextBatch, since records cannot be changed.
					itemIterator.remove();
				}
				activeOfferings.addAll(nextBatch);
			}
		}
	}
	
	private static void removePartIStructure(ServerLevel level, BlockPos center)
	{
		for (int x = -1; x <= 1; x++)
		{
			for (int y = -1; y <= 1; y++)
			{
				for (int z = -1; z <= 1; z++)
				{
					level.m_7731_(center.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
				}
			}
		}
	}
	
	/**
	 * Runs one queued generator, sets its flag again, and broadcasts the new slots through sync.
	 * The KEY task fills slot 2 and the ALTAR task fills slot 5.
	 */
	private static void processGenTask(ServerLevel level, GenTaskType type)
	{
		KeySavedData data = KeySavedData.get(level);
		switch (type)
		{
			case PART_I: generatePartIStructure(level, data); data.partiGen = true; break;
			case PART_II: generatePartIIStructure(level, data); data.partiiGen = true; break;
			case KEY: generateKeyBlock(level, data); data.keyGen = true; break;
			case GEAR: generateGearBlock(level, data); data.gearGen = true; break;
			case HEX: generateHexBlock(level, data); data.hexGen = true; break;
			case ALTAR: generateAltarStructure(level, data, "chrono", "maltruant_altar"); data.altarGen = true; break;
		}
		data.m_77762_();
		sync(level);
	}
}
