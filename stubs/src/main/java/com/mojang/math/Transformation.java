// Stand-in for the game's class com.mojang.math.Transformation, written from the mod's calls.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class Transformation {
	private static final Transformation IDENTITY = new Transformation(null, null, null, null);
	private final Vector3f translation;
	private final Quaternionf leftRotation;
	private final Vector3f scale;
	private final Quaternionf rightRotation;

	public Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
		this.translation = translation != null ? new Vector3f(translation) : new Vector3f();
		this.leftRotation = leftRotation != null ? new Quaternionf(leftRotation) : new Quaternionf();
		this.scale = scale != null ? new Vector3f(scale) : new Vector3f(1, 1, 1);
		this.rightRotation = rightRotation != null ? new Quaternionf(rightRotation) : new Quaternionf();
	}

	public Transformation(Matrix4f matrix) {
		// Splits the matrix into translation, unnormalized rotation and scale, with an identity
		// right rotation; the game's class keeps the matrix itself and splits it by singular value
		// decomposition, which can also give a right rotation.
		this(matrix.getTranslation(new Vector3f()), matrix.getUnnormalizedRotation(new Quaternionf()), matrix.getScale(new Vector3f()), null);
	}

	public static Transformation identity() {
		return IDENTITY;
	}

	public Matrix4f getMatrix() {
		return new Matrix4f().translation(translation).rotate(leftRotation).scale(scale).rotate(rightRotation);
	}

	public Matrix4f getMatrixCopy() {
		return getMatrix();
	}

	public Vector3f getTranslation() {
		return new Vector3f(translation);
	}

	public Quaternionf getLeftRotation() {
		return new Quaternionf(leftRotation);
	}

	public Vector3f getScale() {
		return new Vector3f(scale);
	}

	public Quaternionf getRightRotation() {
		return new Quaternionf(rightRotation);
	}

	public Transformation compose(Transformation other) {
		return new Transformation(getMatrix().mul(other.getMatrix()));
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof Transformation t && translation.equals(t.translation) && leftRotation.equals(t.leftRotation)
				&& scale.equals(t.scale) && rightRotation.equals(t.rightRotation));
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(translation, leftRotation, scale, rightRotation);
	}

	@Override
	public String toString() {
		return "Transformation[translation=" + translation + ", left=" + leftRotation + ", scale=" + scale + ", right=" + rightRotation + "]";
	}
}
