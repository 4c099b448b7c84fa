// Stand-in for the game: an arrow, with its 0.5 x 0.5 box.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

public class AbstractArrow extends Entity {
    public AbstractArrow() {
        super(0.5F, 0.5F);
    }
}
