package uk.co.pririlix.pantheonapi.api.identity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Reference to a context (dimension, position, team, area).
 */
public record ContextRef(ResourceKey<Level> dimension, BlockPos pos, String teamId, String areaId) {
    /**
     * Constructor with only dimension and position.
     */
    public ContextRef(ResourceKey<Level> dimension, BlockPos pos) {
        // Team and area stay null, so users of a ContextRef must allow for that.
        this(dimension, pos, null, null);
    }
    
    /**
     * Constructor with only dimension.
     */
    public ContextRef(ResourceKey<Level> dimension) {
        // Position is null as well, so this context has no location.
        this(dimension, null, null, null);
    }
}
