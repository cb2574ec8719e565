// Stand-in for the game's class net.minecraft.client.particle.Particle, written from the mod's calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** Moves by its speed each tick and dies at its lifetime; it is never drawn. */
public abstract class Particle {
	protected final ClientLevel level;
	protected double xo;
	protected double yo;
	protected double zo;
	protected double x;
	protected double y;
	protected double z;
	protected double xd;
	protected double yd;
	protected double zd;
	protected boolean onGround;
	protected boolean hasPhysics = true;
	protected boolean removed;
	protected int age;
	protected int lifetime;
	protected float gravity;
	protected float friction = 0.98F;
	protected float rCol = 1.0F;
	protected float gCol = 1.0F;
	protected float bCol = 1.0F;
	protected float alpha = 1.0F;
	protected float roll;
	protected float oRoll;
	protected boolean speedUpWhenYMotionIsBlocked;
	protected final RandomSource random = RandomSource.create();

	protected Particle(ClientLevel level, double x, double y, double z) {
		this.level = level;
		setPos(x, y, z);
		this.xo = x;
		this.yo = y;
		this.zo = z;
		this.lifetime = (int) (4.0F / (this.random.nextFloat() * 0.9F + 0.1F));
	}

	public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		this(level, x, y, z);
		this.xd = xd;
		this.yd = yd;
		this.zd = zd;
	}

	public void tick() {
		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		if (this.age++ >= this.lifetime) {
			this.remove();
		} else {
			this.yd -= 0.04 * (double) this.gravity;
			this.move(this.xd, this.yd, this.zd);
			this.xd *= (double) this.friction;
			this.yd *= (double) this.friction;
			this.zd *= (double) this.friction;
			if (this.onGround) {
				this.xd *= 0.7F;
				this.zd *= 0.7F;
			}
		}
	}

	/**
	 * Moves with no block collision, so onGround never changes here; the game's move clips against
	 * blocks when hasPhysics is set and updates onGround.
	 */
	public void move(double dx, double dy, double dz) {
		this.x += dx;
		this.y += dy;
		this.z += dz;
	}

	public abstract ParticleRenderType getRenderType();

	/**
	 * A fixed full-bright value; the game reads block and sky light at the particle's position.
	 */
	protected int getLightColor(float partialTick) {
		return 0xF000F0;
	}

	public Particle setPower(float power) {
		this.xd *= (double) power;
		this.yd = (this.yd - 0.1F) * (double) power + 0.1F;
		this.zd *= (double) power;
		return this;
	}

	/**
	 * Ignores the scale here; the game's version also resizes the bounding box.
	 */
	public Particle scale(float scale) {
		return this;
	}

	public void setParticleSpeed(double xd, double yd, double zd) {
		this.xd = xd;
		this.yd = yd;
		this.zd = zd;
	}

	public void setColor(float r, float g, float b) {
		this.rCol = r;
		this.gCol = g;
		this.bCol = b;
	}

	protected void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setLifetime(int lifetime) {
		this.lifetime = lifetime;
	}

	public int getLifetime() {
		return lifetime;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void remove() {
		this.removed = true;
	}

	public boolean isAlive() {
		return !this.removed;
	}

	// Stand-in only: read access for tests.
	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public int getAge() {
		return age;
	}

	public float getAlpha() {
		return alpha;
	}

	public float getRed() {
		return rCol;
	}

	public float getGreen() {
		return gCol;
	}

	public float getBlue() {
		return bCol;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + ", Pos (" + x + "," + y + "," + z + "), RGBA (" + rCol + "," + gCol + "," + bCol + "," + alpha
				+ "), Age " + age;
	}
}
