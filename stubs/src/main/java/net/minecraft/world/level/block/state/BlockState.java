// Stand-in for Minecraft's BlockState: the flat level has only air and solid ground.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final BlockState AIR = new BlockState("minecraft:air", false);
    public static final BlockState STONE = new BlockState("minecraft:stone", true);

    private final String id;
    private final boolean solid;

    private BlockState(String id, boolean solid) {
        this.id = id;
        this.solid = solid;
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return solid ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    /** getFluidState */
    public FluidState m_60819_() {
        // Always empty in this stub; in Minecraft, water or lava states return their fluid.
        return FluidState.EMPTY;
    }

    @Override
    public String toString() {
        return id;
    }
}
