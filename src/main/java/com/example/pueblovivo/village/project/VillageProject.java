/*
 * Holds one village construction project: its ids, type, start and end corners, an optional
 * deposit position, progress and skip counters, a completion flag and a creator id. toTag and
 * fromTag use the same keys, so a project survives a save. plannedPositions expands the type into
 * an ordered list of block positions. The four predefined types use fixed shapes anchored at
 * start, and every other type gets a line from start to end. advance and skip both move progress
 * forward, and skip also counts the step as skipped.
 */
package com.example.pueblovivo.village.project;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public final class VillageProject {
    public static final String TYPE_WALL_LINE = "wall_line";
    public static final String TYPE_WATCHTOWER = "watchtower";
    public static final String TYPE_WHEAT_FIELD = "wheat_field";
    public static final String TYPE_TORCH_ZONE = "torch_zone";
    public static final String TYPE_SMALL_HOUSE = "small_house";

    private final String id;
    private final String villageId;
    private final String type;
    private final BlockPos start;
    private final BlockPos end;
    /**
     * Null until set; toTag omits it and fromTag reads it only when the key is present, so null
     * survives a save.
     */
    private BlockPos deposit;
    /**
     * Raised by both advance and skip, so it counts every handled step, skipped ones included;
     * skipped is always at most progress.
     */
    private int progress;
    private int skipped;
    private boolean completed;
    private String creatorId;

    public VillageProject(String id, String villageId, String type, BlockPos start, BlockPos end) {
        this.id = id;
        this.villageId = villageId;
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public static VillageProject fromTag(CompoundTag tag) {
        VillageProject project = new VillageProject(
                tag.m_128461_("id"),
                tag.m_128461_("villageId"),
                tag.m_128461_("type"),
                readPos(tag.m_128469_("start")),
                readPos(tag.m_128469_("end")));
        if (tag.m_128441_("deposit")) project.deposit = readPos(tag.m_128469_("deposit"));
        project.progress = tag.m_128451_("progress");
        project.skipped = tag.m_128451_("skipped");
        project.completed = tag.m_128471_("completed");
        project.creatorId = tag.m_128461_("creatorId");
        return project;
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", id);
        tag.m_128359_("villageId", villageId);
        tag.m_128359_("type", type);
        tag.m_128365_("start", writePos(start));
        tag.m_128365_("end", writePos(end));
        if (deposit != null) tag.m_128365_("deposit", writePos(deposit));
        tag.m_128405_("progress", progress);
        tag.m_128405_("skipped", skipped);
        tag.m_128379_("completed", completed);
        // A null or blank creator is left out of the tag entirely.
        if (creatorId != null && !creatorId.isBlank()) {
            tag.m_128359_("creatorId", creatorId);
        }
        return tag;
    }

    public String id() {
        return id;
    }

    public String villageId() {
        return villageId;
    }

    public String type() {
        return type;
    }

    public BlockPos deposit() {
        return deposit;
    }

    public void setDeposit(BlockPos deposit) {
        this.deposit = deposit;
    }

    public int progress() {
        return progress;
    }

    public void advance() {
        progress++;
    }

    public int skipped() {
        return skipped;
    }

    public void skip() {
        skipped++;
        progress++;
    }

    public boolean completed() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String creatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * The four fixed shapes use only start; end matters only for the line.
     */
    public List<BlockPos> plannedPositions() {
        if (TYPE_WATCHTOWER.equals(type)) return watchtowerPositions();
        if (TYPE_WHEAT_FIELD.equals(type)) return wheatFieldPositions();
        if (TYPE_TORCH_ZONE.equals(type)) return torchZonePositions();
        if (TYPE_SMALL_HOUSE.equals(type)) return smallHousePositions();
        // Any other type is a straight wall line from start to end.
        List<BlockPos> positions = new ArrayList<>();
        int dx = end.m_123341_() - start.m_123341_();
        int dz = end.m_123343_() - start.m_123343_();
        // The larger horizontal difference sets the step count, so the longer axis advances
        // exactly one block per step, and y stays at start's height. Example: start (0, 64, 0) and
        // end (3, 64, 1) give 3 steps at t = 0, 1/3, 2/3, 1, with rounded x, z of (0,0), (1,0),
        // (2,1), (3,1).
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        // When start and end match in x and z, the line is just start.
        if (steps <= 0) {
            positions.add(start);
            return positions;
        }
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            int x = (int) Math.round(start.m_123341_() + dx * t);
            int z = (int) Math.round(start.m_123343_() + dz * t);
            positions.add(new BlockPos(x, start.m_123342_(), z));
        }
        return positions;
    }

    /**
     * Four corner posts five high at offsets 0 and 2, a 3 x 3 platform at height 5, then four
     * corner blocks at height 6: 20 + 9 + 4 = 33 positions, bottom-up.
     */
    private List<BlockPos> watchtowerPositions() {
        List<BlockPos> p = new ArrayList<>();
        for (int y = 0; y < 5; y++) {
            p.add(start.m_7918_(0, y, 0));
            p.add(start.m_7918_(2, y, 0));
            p.add(start.m_7918_(0, y, 2));
            p.add(start.m_7918_(2, y, 2));
        }
        for (int x = 0; x <= 2; x++) for (int z = 0; z <= 2; z++) p.add(start.m_7918_(x, 5, z));
        p.add(start.m_7918_(0, 6, 0)); p.add(start.m_7918_(2, 6, 0));
        p.add(start.m_7918_(0, 6, 2)); p.add(start.m_7918_(2, 6, 2));
        return p;
    }

    /**
     * The 20 border cells of the 6 x 6 square come first, then the 16 inner cells, all at start
     * height: 36 positions.
     */
    private List<BlockPos> wheatFieldPositions() {
        List<BlockPos> p = new ArrayList<>();
        for (int x = 0; x < 6; x++) for (int z = 0; z < 6; z++) if (x == 0 || z == 0 || x == 5 || z == 5) p.add(start.m_7918_(x, 0, z));
        for (int x = 1; x < 5; x++) for (int z = 1; z < 5; z++) p.add(start.m_7918_(x, 0, z));
        return p;
    }

    /**
     * Nine spots on a 3-block grid, at offsets 0, 3 and 6 in both x and z.
     */
    private List<BlockPos> torchZonePositions() {
        List<BlockPos> p = new ArrayList<>();
        for (int x = 0; x <= 6; x += 3) for (int z = 0; z <= 6; z += 3) p.add(start.m_7918_(x, 0, z));
        return p;
    }

    /**
     * The 5 x 5 floor gives 25 positions. Walls at heights 1 to 3 skip the door cell (2, 0) at
     * heights 1 and 2, giving 15 + 15 + 16. The roof at height 4 adds 25, and (1, 2, 0) and (3, 2,
     * 0) are appended again, for 98 entries in bottom-up order.
     */
    private List<BlockPos> smallHousePositions() {
        List<BlockPos> p = new ArrayList<>();
        for (int x = 0; x <= 4; x++) for (int z = 0; z <= 4; z++) p.add(start.m_7918_(x, 0, z));
        for (int y = 1; y <= 3; y++) for (int x = 0; x <= 4; x++) for (int z = 0; z <= 4; z++) {
            boolean wall = x == 0 || z == 0 || x == 4 || z == 4;
            boolean door = x == 2 && z == 0 && y <= 2;
            if (wall && !door) p.add(start.m_7918_(x, y, z));
        }
        for (int x = 0; x <= 4; x++) for (int z = 0; z <= 4; z++) p.add(start.m_7918_(x, 4, z));
        p.add(start.m_7918_(1, 2, 0));
        p.add(start.m_7918_(3, 2, 0));
        return p;
    }

    /**
     * Stores x, y and z as separate ints under the same three keys that readPos reads.
     */
    private static CompoundTag writePos(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        return tag;
    }

    private static BlockPos readPos(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
    }
}
