// Stand-in for the game's class net.minecraft.world.food.FoodData, written from the mod's calls.
package net.minecraft.world.food;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;
	private float exhaustionLevel;
	private int tickTimer;

	public FoodData() {
	}

	public void eat(int nutrition, float saturation) {
		foodLevel = Math.max(0, Math.min(foodLevel + nutrition, 20));
		saturationLevel = Math.max(0.0F, Math.min(saturationLevel + saturation, foodLevel));
	}

	public void eat(FoodProperties food) {
		eat(food.nutrition(), food.saturation());
	}

	/** One tick: exhaustion eats saturation then food; a full bar heals, an empty bar starves. */
	public void tick(ServerPlayer player) {
		tick((Player) player);
	}

	public void tick(Player player) {
		if (exhaustionLevel > 4.0F) {
			exhaustionLevel -= 4.0F;
			if (saturationLevel > 0.0F) {
				saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
			} else {
				foodLevel = Math.max(foodLevel - 1, 0);
			}
		}
		// The game also heals every 10 ticks at full food with saturation left; not here.
		if (foodLevel >= 18 && player.isHurt()) {
			if (++tickTimer >= 80) {
				player.heal(1.0F);
				addExhaustion(6.0F);
				tickTimer = 0;
			}
		} else if (foodLevel <= 0) {
			if (++tickTimer >= 80) {
				// Fixed at the game's easy-difficulty floor of 10 health; on normal and hard the
				// game starves further.
				if (player.getHealth() > 10.0F) {
					player.hurt(player.damageSources().starve(), 1.0F);
				}
				tickTimer = 0;
			}
		} else {
			tickTimer = 0;
		}
	}

	public void addExhaustion(float amount) {
		exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getSaturationLevel() {
		return saturationLevel;
	}

	public void setSaturation(float saturation) {
		this.saturationLevel = saturation;
	}

	public float getExhaustionLevel() {
		return exhaustionLevel;
	}

	public void setExhaustion(float exhaustion) {
		this.exhaustionLevel = exhaustion;
	}

	public boolean needsFood() {
		return foodLevel < 20;
	}

	public int getLastFoodLevel() {
		return foodLevel;
	}
}
