/*
 * Passes a right-click on a block to its procedure, after the default item handling has run, with
 * the clicked block's x, y and z and the clicking player. It returns success in every case,
 * whatever that procedure did.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.mcreator.hypixelskyblockendinsurvival.procedures.SummoningEyeRightclickedOnBlockProcedure;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class SummoningEyeItem extends Item {
	public SummoningEyeItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		super.useOn(context);
		SummoningEyeRightclickedOnBlockProcedure.execute(context.getLevel(), context.getClickedPos().getX(), context.getClickedPos().getY(), context.getClickedPos().getZ(), context.getPlayer());
		return InteractionResult.SUCCESS;
	}
}
