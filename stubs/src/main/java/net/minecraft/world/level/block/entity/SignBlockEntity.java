// Stand-in for the game's class net.minecraft.world.level.block.entity.SignBlockEntity, written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A sign's text: four lines on the front and four on the back, plus the waxed flag. */
public class SignBlockEntity extends BlockEntity {
	private final String[] front = { "", "", "", "" };
	private final String[] back = { "", "", "", "" };
	private boolean waxed;

	public SignBlockEntity(BlockPos pos, BlockState state) {
		this(BlockEntityType.SIGN, pos, state);
	}

	public SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public String getLine(boolean frontSide, int line) {
		return (frontSide ? front : back)[line];
	}

	public void setLine(boolean frontSide, int line, String text) {
		(frontSide ? front : back)[line] = text == null ? "" : text;
		setChanged();
	}

	public boolean isWaxed() {
		return waxed;
	}

	public boolean setWaxed(boolean waxed) {
		if (this.waxed == waxed)
			return false;
		this.waxed = waxed;
		setChanged();
		return true;
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		// Lines are saved as plain strings under front0 to back3. The game saves front_text and
		// back_text objects holding text components, colour and glow.
		for (int i = 0; i < 4; i++) {
			output.putString("front" + i, front[i]);
			output.putString("back" + i, back[i]);
		}
		output.putBoolean("is_waxed", waxed);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		for (int i = 0; i < 4; i++) {
			front[i] = input.getStringOr("front" + i, "");
			back[i] = input.getStringOr("back" + i, "");
		}
		waxed = input.getBooleanOr("is_waxed", false);
	}
}
