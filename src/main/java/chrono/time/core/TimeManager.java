/*
 * Keeps a rolling history of world changes and plays it back in reverse around a point. Hooks call
 * the record methods to fill per-tick buffers with old block states and block-entity NBT, item
 * pickups and drops, and particles. On every second server tick, onServerTick bundles those
 * buffers with the state of each player and of nearby items and living entities into a snapshot,
 * then clears the buffers. Each new snapshot goes at the front of the history, which holds at most
 * 200. startRewind installs a RewindTask, and onServerTick then feeds it one snapshot per tick,
 * newest first. Recording is paused while the task runs, and every snapshot it consumes is removed
 * from the history for good.
 */
package chrono.time.core;

import chrono.block.BlockRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TimeManager {

    /**
     * Single shared instance, reached through get(), so the command and the event hooks all see
     * the same history and buffers.
     */
    private static final TimeManager INSTANCE = new TimeManager();
    /**
     * At 10 snapshots per second, 200 snapshots hold 20 seconds, which matches the command's
     * largest allowed length of 20.
     */
    private static final int MAX_HISTORY = 200;

    /**
     * Advances only on ticks when no rewind is running, so the even-tick rhythm of snapshots
     * pauses during a rewind.
     */
    private int tickCounter = 0; // 用於計算是否為偶數 Tick

    /**
     * Set by each startRewind, and null when the command came from a source that is not a player;
     * restorePlayer skips the player with this UUID.
     */
    private UUID casterUuid; // 記錄施法者 UUID

    // --- 核心紀錄數據 ---
    private final LinkedList<TickSnapshot> history = new LinkedList<>();

    /** 每個 Tick 的暫存數據 (Buffers) **/
    private final Map<BlockPos, BlockState> blockBuffer = new ConcurrentHashMap<>();
    /**
     * Together with the maps above, these lists collect what happened since the last snapshot, are
     * copied into it, and are cleared on every snapshot tick, whether or not a snapshot was
     * stored.
     */
    private final List<PickUpRecord> pickUpBuffer = new ArrayList<>();
    private final List<DropRecord> dropBuffer = new ArrayList<>();
    private final List<ParticleRecord> particleBuffer = new ArrayList<>(); // 粒子緩衝

    public static TimeManager get() { return INSTANCE; }
    public boolean isRewinding() { return activeTask != null; }

    /**
     * Null means the manager is recording; non-null means a rewind is running and every record
     * method ignores its input.
     */
    private RewindTask activeTask = null;
    /**
     * Holds NBT only for positions first recorded in blockBuffer during the same window, and only
     * where a block entity existed at that moment.
     */
    private final Map<BlockPos, CompoundTag> blockEntityBuffer = new ConcurrentHashMap<>();
    /**
     * UUIDs of entities the rewind recreated; the item sweeps skip them so that later frames do
     * not remove them again. Cleared at the start of each rewind.
     */
    private final Set<UUID> rewindingSpawnedEntities = Collections.newSetFromMap(new ConcurrentHashMap<>());

    // --- 資料結構定義 ---
    private record TickSnapshot(
            long dayTime,
            Map<BlockPos, BlockState> blocks,
            // 方塊實體快照 (NBT)
            Map<BlockPos, CompoundTag> blockEntities,
            List<PickUpRecord> pickups,
            List<DropRecord> drops,
            List<ParticleRecord> particles,
            Map<UUID, EntityState> entities
    ) {}

    // --- 資料結構定義 ---
    private record PickUpRecord(UUID playerUUID, ItemStack stack) {}
    private record DropRecord(UUID playerUUID, UUID itemUuid, ItemStack stack) {}
    // 粒子紀錄結構
    private record ParticleRecord(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    /**
     * Captures what is needed to put an entity back: position, motion, rotation, health, effects
     * and a full NBT copy for re-creation, plus its level, which the area checks compare by
     * identity.
     */
    private static class EntityState {
        final Vec3 pos, deltaMovement;
        final float health, yRot, xRot;
        final CompoundTag fullNbt;
        final String entityTypeId;
        final ListTag effectsNbt; // 藥水效果紀錄
        final Level level;

        EntityState(Entity e) {
            this.pos = e.m_20182_();
            this.level = e.m_9236_();
            this.deltaMovement = e.m_20184_();
            this.yRot = e.m_146908_();
            this.xRot = e.m_146909_();
            // The type id is written into the NBT as "id" so that the entity can later be rebuilt
            // from this tag alone.
            this.entityTypeId = EntityType.m_20613_(e.m_6095_()).toString();

            CompoundTag tempNbt = e.m_20240_(new CompoundTag());
            tempNbt.m_128359_("id", entityTypeId);

            // Stored creepers are saved unignited and with no swell, so a creeper rebuilt from
            // this snapshot does not resume its fuse.
            if (e instanceof Creeper) {
                tempNbt.m_128376_("Swell", (short) 0);
                tempNbt.m_128379_("ignited", false);
            }

            if (e instanceof LivingEntity le) {
                // 存入快照時確保血量大於 0
                this.health = Math.max(le.m_21223_(), 1.0F);
                tempNbt.m_128350_("Health", this.health);
                tempNbt.m_128376_("DeathTime", (short) 0);

                this.effectsNbt = new ListTag();
                for (MobEffectInstance effect : le.m_21220_()) {
                    this.effectsNbt.add(effect.m_19555_(new CompoundTag()));
                }
            } else {
                // Entities that are not living get a placeholder health of 1 and no effects.
                this.health = 1.0F;
                this.effectsNbt = new ListTag();
            }
            this.fullNbt = tempNbt;
        }
    }

    // --- 事件監聽 ---

    public void onServerTick(MinecraftServer server) {
        // While rewinding, each server tick drives the task instead of recording; a true return
        // ends the rewind and recording resumes on the next tick.
        if (isRewinding()) {
            if (activeTask.tick(server)) activeTask = null;
            return;
        }

        tickCounter++;
        // Odd counts return early, so a snapshot spans two ticks.
        if (tickCounter % 2 != 0) return;

        Map<UUID, EntityState> entityStates = new HashMap<>();
        // Entities are tracked only within a 32-block cube around some online player, the largest
        // radius the command accepts.
        double scanRadius = 32.0;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            entityStates.put(player.m_20148_(), new EntityState(player));

            ServerLevel level = player.m_284548_();
            Vec3 playerPos = player.m_20182_();

            AABB area = new AABB(
                    playerPos.m_82520_(-scanRadius, -scanRadius, -scanRadius),
                    playerPos.m_82520_(scanRadius, scanRadius, scanRadius)
            );

            // Keeps items and living entities with positive health, and leaves out players
            // (already recorded above) and entities tagged with any of the three excluded tags.
            List<Entity> nearbyEntities = level.m_6249_((Entity) null, area, e ->
                    // 1. 只要存活的怪物，或是有物理掉落物的 ItemEntity
                    (e instanceof ItemEntity || (e instanceof LivingEntity le && le.m_21223_() > 0)) &&

                            // 2. 排除玩家與祭壇供品
                            !(e instanceof ServerPlayer) &&
                            !e.m_19880_().contains("chrono_altar_offering") &&

                            // 3. 不追蹤 Maltruant
                            !e.m_19880_().contains("Maltruant") &&

                            // 不追蹤時獸之魂
                            !e.m_19880_().contains("time_beast")
            );
            for (Entity entity : nearbyEntities) {
                // putIfAbsent records an entity once even when it lies in the cubes of several
                // players.
                entityStates.putIfAbsent(entity.m_20148_(), new EntityState(entity));
            }
        }

        // A snapshot is stored only when there is something to restore; with any player online,
        // entityStates is never empty.
        if (!entityStates.isEmpty() || !blockBuffer.isEmpty() || !particleBuffer.isEmpty()) {
            // Newest goes first, so pollFirst during a rewind walks backwards in time; the buffers
            // are copied because they are cleared just after.
            history.addFirst(new TickSnapshot(
                    server.m_129783_().m_46468_(),
                    new HashMap<>(blockBuffer),
                    new HashMap<>(blockEntityBuffer), // 備份方塊實體數據
                    new ArrayList<>(pickUpBuffer),
                    new ArrayList<>(dropBuffer),
                    new ArrayList<>(particleBuffer),
                    entityStates
            ));
        }

        clearBuffers();
        // At most one snapshot is added per call, so removing one oldest entry keeps the history
        // at MAX_HISTORY.
        if (history.size() > MAX_HISTORY) history.removeLast();
    }

    private void clearBuffers() {
        blockBuffer.clear();
        blockEntityBuffer.clear(); // 清除緩存
        pickUpBuffer.clear();
        dropBuffer.clear();
        particleBuffer.clear();
    }

    // --- 影響接口 ---

    public void recordBlockChange(ServerLevel level, BlockPos pos, BlockState oldState) {
        // Changes made by the rewind's own block restores are not recorded, so they cannot
        // reappear in the history.
        if (isRewinding()) return;

        // 記錄中心方塊
        saveBlockState(level, pos, oldState);

        // 記錄周圍 6 個方向的方塊狀態
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(dir);
            BlockState neighborState = level.m_8055_(neighborPos);
            // 排除空氣方塊
            if (!neighborState.m_60795_()) {
                // Non-air neighbours are saved in their current state, so blocks that react to the
                // centre change, such as attached ones, can be put back too.
                saveBlockState(level, neighborPos, neighborState);
            }
        }
    }

    // 輔助方法：統一儲存邏輯
    private void saveBlockState(ServerLevel level, BlockPos pos, BlockState state) {
        // An immutable copy is used as the key because a caller may pass a position it will go on
        // to change.
        BlockPos immutablePos = pos.m_7949_();
        // Only the first state seen for a position within a two-tick window is kept, which is the
        // oldest and therefore the one to rewind to; later changes in the same window do not
        // overwrite it.
        if (!blockBuffer.containsKey(immutablePos)) {
            blockBuffer.put(immutablePos, state);

            // 同時記錄方塊實體數據（如箱子內容）
            BlockEntity be = level.m_7702_(immutablePos);
            if (be != null) {
                blockEntityBuffer.put(immutablePos, be.m_187480_());
            }
        }
    }

    public void recordPickUp(ServerPlayer player, ItemStack stack) {
        // The stack is copied so that later changes to the live stack do not alter the record.
        if (!isRewinding()) pickUpBuffer.add(new PickUpRecord(player.m_20148_(), stack.m_41777_()));
    }

    public void recordDrop(ServerPlayer player, UUID itemUuid, ItemStack stack) {
        if (!isRewinding()) dropBuffer.add(new DropRecord(player.m_20148_(), itemUuid, stack.m_41777_()));
    }

    // 粒子記錄接口
    public void recordParticle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (!isRewinding()) {
            particleBuffer.add(new ParticleRecord(type, x, y, z, count, dx, dy, dz, speed));
        }
    }

    /**
     * Starting a rewind replaces any running task and resets the set of entities spawned by the
     * rewind; creepers inside the cube are removed first so none can explode while the area is
     * rewound.
     */
    public void startRewind(ServerLevel level, Vec3 center, double seconds, double radius, ServerPlayer caster) {
        rewindingSpawnedEntities.clear();
        this.casterUuid = caster != null ? caster.m_20148_() : null;

        // 移除區域內所有 Creeper
        AABB area = new AABB(
                center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius
        );

        level.m_6249_((Entity) null, area, e -> e instanceof Creeper).forEach(e -> {
            Creeper c = (Creeper) e;
            // 停止膨脹並直接移除
            c.m_32283_(-1);
            c.m_146870_();
        });

        // Each snapshot covers two ticks, so a second is 10 snapshots.
        this.activeTask = new RewindTask(level, center, radius, (int) (seconds * 10));
    }

    public Set<UUID> getRewindingSpawnedEntities() {
        return rewindingSpawnedEntities;
    }

    /**
     * Inner class that works on the manager's history and spawn set and plays back one snapshot
     * per server tick.
     */
    private class RewindTask {
        private final ServerLevel level;
        private final Vec3 center;
        private final double radius;
        private final AABB area;
        private int remainingTicks;
        private int tickCounter = 0;

        public RewindTask(ServerLevel level, Vec3 center, double radius, int totalTicks) {
            this.level = level;
            this.center = center;
            this.radius = radius;
            this.area = new AABB(center.m_82520_(-radius, -radius, -radius), center.m_82520_(radius, radius, radius));
            // A rewind never asks for more frames than have been recorded. With 50 snapshots
            // stored, a request for 200 frames runs 50.
            this.remainingTicks = Math.min(totalTicks, history.size());
        }

        /**
         * Returns true when the rewind is over. Each call applies one frame in this order: time of
         * day, entities, inventories, particles, then blocks.
         */
        public boolean tick(MinecraftServer server) {
            this.tickCounter++;

            // Stops when the frame budget is used up or the history runs dry, for example when an
            // earlier rewind already consumed it.
            if (remainingTicks <= 0 || history.isEmpty()) return true;
            TickSnapshot frame = history.pollFirst();
            if (frame == null) return false;

            // 1. 時間回溯
            level.m_8615_(frame.dayTime());

            // 2. 實體狀態還原
            handleEntities(frame, server);

            // 3. 背包同步 (執行撤銷)
            handleInventorySync(frame, server);

            // 4. 粒子回歸
            handleParticles(frame);

            // 5. 方塊變更
            handleBlocksWithVisuals(frame);

            remainingTicks--;
            return false;
        }

        /**
         * Undoes drops by deleting the dropped item and giving the stack back, and undoes pickups
         * by taking the stack out of the inventory again.
         */
        private void handleInventorySync(TickSnapshot frame, MinecraftServer server) {
            // Only players recorded in the rewind's area have their drops and pickups undone.
            // Step 1: 撤銷 Drop  // 刪除世界上的掉落物並還給玩家
            for (DropRecord record : frame.drops()) {
                ServerPlayer p = server.m_6846_().m_11259_(record.playerUUID());
                // The player's position comes from this same frame, so a player who was not
                // recorded in it has no state, fails inArea, and is left alone.
                if (p != null && inArea(frame.entities().get(record.playerUUID()))) {
                    // 從世界刪除掉落物
                    level.m_6443_(ItemEntity.class, p.m_20191_().m_82400_(64.0),
                            item -> item.m_20148_().equals(record.itemUuid()) ||
                                    (ItemStack.m_41656_(item.m_32055_(), record.stack()) && item.f_19797_ < 100)
                    ).forEach(Entity::m_146870_);
                    // A copy is given back so that the recorded stack stays intact.
                    p.m_150109_().m_36054_(record.stack().m_41777_());
                    p.f_36096_.m_38946_();
                }
            }

            // Step 2: 撤銷 PickUp  // 從玩家背包扣除撿起的物品
            for (PickUpRecord record : frame.pickups()) {
                ServerPlayer p = server.m_6846_().m_11259_(record.playerUUID());
                if (p != null && inArea(frame.entities().get(record.playerUUID()))) {
                    deductFromInventory(p, record.stack());
                    p.f_36096_.m_38946_();
                }
            }
        }

        /**
         * Walks the slots in order and shrinks each matching stack until the recorded count is
         * removed. For example, picking up 10 against slots of 6 and 8 leaves 0 and 4. If fewer
         * items remain, it removes what it finds.
         */
        private void deductFromInventory(ServerPlayer player, ItemStack target) {
            int toRemove = target.m_41613_();
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack invStack = player.m_150109_().m_8020_(i);
                if (ItemStack.m_41656_(invStack, target)) {
                    int take = Math.min(invStack.m_41613_(), toRemove);
                    invStack.m_41774_(take);
                    toRemove -= take;
                    if (toRemove <= 0) break;
                }
            }

            // 🌟 更新容器選單，讓客戶端更新背包
            player.f_36096_.m_38946_();
            player.f_36095_.m_6199_(player.m_150109_());
        }

        /**
         * Players are handled first, then stray items are swept, then the remaining recorded
         * entities are synced, so entities recreated in step 3 are not caught by the sweep in step
         * 2.
         */
        private void handleEntities(TickSnapshot frame, MinecraftServer server) {
            Set<UUID> snapshotUuids = frame.entities().keySet();

            // 1. 快照內的玩家：回溯 (UUID 為準)
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (snapshotUuids.contains(player.m_20148_())) {
                    restorePlayer(player, frame.entities().get(player.m_20148_()));
                }
            }
            // 2. 清除新生成的掉落物 (移除快照中不存在的 ItemEntity)
            for (Entity e : level.m_8583_()) {
                // Any item entity in the rewind's area that is missing from this frame is
                // discarded, unless the rewind itself spawned it. Items a frame never captured,
                // because no player was within 32 blocks, are swept as well.
                if (e instanceof ItemEntity && inArea(level, e.m_20182_()) && !snapshotUuids.contains(e.m_20148_())) {
                    // 如果這個物品不在時空洪流快照裡，且不是剛剛在倒帶中產生的，就把它秒殺
                    if (!rewindingSpawnedEntities.contains(e.m_20148_())) {
                        e.m_146870_();
                    }
                }
            }
            // 3. 同步快照中的實體 (UUID 為準)
            for (Map.Entry<UUID, EntityState> entry : frame.entities().entrySet()) {
                UUID uuid = entry.getKey();
                // 排除玩家
                if (server.m_6846_().m_11259_(uuid) != null) continue;

                syncEntity(uuid, entry.getValue());
            }
        }

        /**
         * Moves a recorded player back to the recorded position in the rewind's level and sets
         * health and effects to their recorded values, but keeps the player's current facing.
         */
        private void restorePlayer(ServerPlayer player, EntityState state) {
            // 如果是施法者自己，直接跳過！
            if (player.m_20148_().equals(TimeManager.this.casterUuid)) return;
            // Players recorded outside the rewind's area, or in another level, are left alone.
            if (!inArea(state)) return;

            // 死亡中的玩家不處理
            if (player.f_20919_ > 0 || player.m_21224_()) {
                return;
            }

            // 🌟 3. 如果是存活狀態但要時光倒流：純粹地把玩家傳送回過去的座標
            if (player.m_213877_()) return; // 异常防护
            if (player.m_21223_() <= 0.0F && !player.m_21224_()) return;
            player.m_8999_(this.level, state.pos.f_82479_, state.pos.f_82480_, state.pos.f_82481_, player.m_146908_(), player.m_146909_());

            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;

            // 同步其他狀態 (血量、效果)
            player.m_21153_(state.health);
            player.f_20919_ = 0;

            // All current effects are cleared before the recorded ones are re-added, so the result
            // matches the snapshot exactly.
            player.m_21219_();

            for (int i = 0; i < state.effectsNbt.size(); i++) {
                CompoundTag tag = state.effectsNbt.m_128728_(i);
                MobEffectInstance effect = MobEffectInstance.m_19560_(tag);
                if (effect != null) player.m_7292_(effect);
            }

            player.f_36096_.m_38946_();
            // 🌟 強制向客戶端廣播實體同步
            level.m_7726_().m_8445_(player, new ClientboundTeleportEntityPacket(player));
        }

        /**
         * Rewrites an entity that still exists in place; if it is gone, it is rebuilt from the
         * stored NBT with its original UUID and then given the recorded state.
         */
        private void syncEntity(UUID uuid, EntityState state) {
            // Entities recorded outside the rewind's area, or in another level, are left alone.
            if (!inArea(state)) return;
            // 🌟 檢查實體是否已存在於世界，如果是就強行修改，不要殺掉它
            Entity existing = level.m_8791_(uuid);
            // 若是掉落物，還原其物品內容
            if (existing instanceof ItemEntity item) {
                CompoundTag itemTag = state.fullNbt.m_128469_("Item");
                // An item entity's contents are replaced only when the stored NBT holds a
                // non-empty "Item" tag.
                if (!itemTag.m_128456_()) {
                    ItemStack stack = ItemStack.m_41712_(itemTag);
                    item.m_32045_(stack); // 強制變更物品內容
                }
            }

            // A recreated entity is recorded as rewind-spawned before it is added, so later
            // frames' item sweeps leave it alone.
            if (existing == null) {
                existing = EntityType.m_20645_(state.fullNbt, level, e -> {
                    e.m_20084_(uuid);
                    return e;
                });
                if (existing != null) {
                    rewindingSpawnedEntities.add(uuid);
                    level.m_7967_(existing);
                }
            }

            if (existing != null) {
                if (existing instanceof LivingEntity le) {
                    // Because stored health is never below 1, this always runs: items newer than
                    // 10 ticks within 1.5 blocks, such as loot from a death the rewind is undoing,
                    // are removed unless the rewind spawned them.
                    if (state.health > 0.0F) {
                        // 清理周圍 1.5 格內的新鮮掉落物
                        AABB dropArea = le.m_20191_().m_82400_(1.5);
                        List<ItemEntity> nearbyDrops = level.m_45976_(ItemEntity.class, dropArea);
                        for (ItemEntity drop : nearbyDrops) {
                            if (!rewindingSpawnedEntities.contains(drop.m_20148_()) && drop.f_19797_ < 10) {
                                drop.m_146870_();
                            }
                        }
                    }
                    // Timers and health are reset after revive so that a dying entity comes back
                    // fully alive, with exactly the recorded effects.
                    if (le.m_21224_()) le.revive();
                    le.f_20919_ = 0;
                    le.f_20916_ = 0;
                    le.m_21153_(state.health);
                    le.m_21219_();
                    for (int i = 0; i < state.effectsNbt.size(); i++) {
                        MobEffectInstance effect = MobEffectInstance.m_19560_(state.effectsNbt.m_128728_(i));
                        if (effect != null) le.m_7292_(effect);
                    }

                    // A creeper's target and path are cleared and its data is reloaded with
                    // "ignited" false and "Swell" 0, so a restored creeper does not carry on
                    // toward exploding.
                    if (le instanceof Creeper creeper) {
                        creeper.m_32283_(-1);
                        creeper.m_6710_(null); // 🌟 重點：清除目標
                        creeper.m_21573_().m_26573_();
                        // 以未點火狀態重新讀入存檔資料
                        CompoundTag tag = new CompoundTag();
                        creeper.m_7380_(tag);
                        tag.m_128379_("ignited", false);
                        tag.m_128376_("Swell", (short) 0);
                        creeper.m_7378_(tag);
                    }
                }
                // 原地修改狀態
                existing.m_20256_(state.deltaMovement); // 恢復倒帶前的速度
                // Motion, position and rotation are applied last, after any NBT reload, so the
                // reload cannot override them.
                existing.m_6021_(state.pos.f_82479_, state.pos.f_82480_, state.pos.f_82481_);
                existing.m_146922_(state.yRot);
                existing.m_146926_(state.xRot);

                return;
            }
            // --- 復活實體 ---
            // 如果世界裡沒這實體（例如 Creeper 爆炸消失了），我們從 NBT 建立它
            Entity resurrected = EntityType.m_20645_(state.fullNbt, level, e -> {
                e.m_20084_(uuid);
                return e;
            });
            if (resurrected != null) {
                if (resurrected instanceof LivingEntity le) {
                    le.f_20919_ = 0; // 🌟 復活時也確保計時器歸零
                    le.m_21153_(state.health);
                    le.revive();
                }
                rewindingSpawnedEntities.add(resurrected.m_20148_());
                level.m_7967_(resurrected);
            }
        }

        /**
         * Plays each recorded particle backwards: it starts at the offset end and moves back at
         * half speed. A particle at x=0 with dx=1 appears at x=1 moving -0.5.
         */
        private void handleParticles(TickSnapshot frame) {
            for (ParticleRecord p : frame.particles()) {
                double reverseX = p.x() + p.dx();
                double reverseY = p.y() + p.dy();
                double reverseZ = p.z() + p.dz();
                level.m_8767_(p.type(), reverseX, reverseY, reverseZ, p.count(), -p.dx() * 0.5, -p.dy() * 0.5, -p.dz() * 0.5, p.speed());
            }
        }

        private void safeDiscard(Entity e) {
            if (e instanceof ItemEntity) {
                e.m_142687_(Entity.RemovalReason.DISCARDED);
            } else if (e instanceof LivingEntity le) {
                le.m_21153_(le.m_21233_());
                le.f_20919_ = 0;
                e.m_142687_(Entity.RemovalReason.CHANGED_DIMENSION);
            } else {
                e.m_146870_();
            }
        }

        /**
         * Puts back the recorded block states inside the area, skipping the protected Maltruant
         * blocks, and reloads any saved block-entity NBT into the block entity at the same
         * position.
         */
        private void handleBlocksWithVisuals(TickSnapshot frame) {
            for (Map.Entry<BlockPos, BlockState> entry : frame.blocks().entrySet()) {
                BlockPos pos = entry.getKey();
                BlockState state = entry.getValue();

                if (isMaltruantComponent(state)) continue;
                if (!inArea(level, new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5))) continue;

                BlockState currentState = level.m_8055_(pos);

                // Block states are shared instances, so comparing by identity detects a change;
                // the particles and block-break event are shown only for a changed block that is
                // not air, and air is restored silently.
                if (currentState != state && !state.m_60795_()) {
                    level.m_7731_(pos, state, 22);
                    level.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 3, 0.2, 0.2, 0.2, 0.05);
                    level.m_46796_(2001, pos, Block.m_49956_(state));
                } else {
                    level.m_7731_(pos, state, 22);
                }

                // The NBT is loaded after the block is set, so it goes into the block entity of
                // the restored block; m_6596_ then marks that block entity as changed.
                CompoundTag beTag = frame.blockEntities().get(pos);
                if (beTag != null) {
                    BlockEntity be = level.m_7702_(pos);
                    if (be != null) {
                        be.m_142466_(beTag);
                        be.m_6596_();
                    }
                }
            }
        }

        // The rewind reaches only the cube of its radius around its center, in its own level.
        private boolean inArea(Level at, Vec3 pos) {
            // Comparing levels by identity means a record made in another dimension never matches,
            // even at the same coordinates.
            return at == level && area.m_82390_(pos);
        }

        private boolean inArea(EntityState state) {
            // A null state, meaning the entity is absent from the frame, counts as outside the
            // area.
            return state != null && inArea(state.level, state.pos);
        }

        private boolean isMaltruantComponent(BlockState state) {
            // These five registry blocks are never overwritten by a rewind.
            Block block = state.m_60734_();
            return block == BlockRegistry.MALTRUANT_PARTI_BLOCK.get() ||
                    block == BlockRegistry.MALTRUANT_PARTII_BLOCK.get() ||
                    block == BlockRegistry.MALTRUANT_KEY_BLOCK.get() ||
                    block == BlockRegistry.MALTRUANT_GEAR_BLOCK.get() ||
                    block == BlockRegistry.MALTRUANT_HEX_BLOCK.get();
        }
    }
}
