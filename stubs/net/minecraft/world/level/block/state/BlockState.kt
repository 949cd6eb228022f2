// Stand-in for Minecraft 1.21's BlockState: a block with no properties.
package net.minecraft.world.level.block.state

import net.minecraft.world.level.block.Block

class BlockState(val block: Block)
