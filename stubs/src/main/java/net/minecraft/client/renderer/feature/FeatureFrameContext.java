// Stand-in for the game.
package net.minecraft.client.renderer.feature;

import net.minecraft.client.resources.model.AtlasManager;

public record FeatureFrameContext(AtlasManager atlasManager) {
}
