// Stand-in for the game's class net.minecraft.world.phys.Vec2, written from the mod's calls.
package net.minecraft.world.phys;

public class Vec2 {
	public static final Vec2 ZERO = new Vec2(0.0F, 0.0F);
	public static final Vec2 ONE = new Vec2(1.0F, 1.0F);
	public static final Vec2 UNIT_X = new Vec2(1.0F, 0.0F);
	public static final Vec2 UNIT_Y = new Vec2(0.0F, 1.0F);
	public final float x;
	public final float y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vec2 scale(float k) {
		return new Vec2(x * k, y * k);
	}

	public float dot(Vec2 o) {
		return x * o.x + y * o.y;
	}

	public Vec2 add(Vec2 o) {
		return new Vec2(x + o.x, y + o.y);
	}

	public Vec2 add(float d) {
		return new Vec2(x + d, y + d);
	}

	public Vec2 negated() {
		return new Vec2(-x, -y);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public float lengthSquared() {
		return x * x + y * y;
	}

	public Vec2 normalized() {
		float l = length();
		return l < 1.0E-4F ? ZERO : new Vec2(x / l, y / l);
	}

	public boolean equals(Vec2 o) {
		return o != null && x == o.x && y == o.y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Vec2 v && equals(v);
	}

	@Override
	public int hashCode() {
		return 31 * Float.hashCode(x) + Float.hashCode(y);
	}
}
