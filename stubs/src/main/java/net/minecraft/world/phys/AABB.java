// Stand-in for the host: an axis-aligned box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
	public final double minX;
	public final double minY;
	public final double minZ;
	public final double maxX;
	public final double maxY;
	public final double maxZ;

	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		minX = Math.min(x1, x2);
		minY = Math.min(y1, y2);
		minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2);
		maxY = Math.max(y1, y2);
		maxZ = Math.max(z1, z2);
	}

	public AABB(Vec3 from, Vec3 to) {
		this(from.x, from.y, from.z, to.x, to.y, to.z);
	}

	public AABB(BlockPos pos) {
		this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
	}

	public static AABB ofSize(Vec3 center, double xSize, double ySize, double zSize) {
		return new AABB(center.x - xSize / 2, center.y - ySize / 2, center.z - zSize / 2, center.x + xSize / 2, center.y + ySize / 2, center.z + zSize / 2);
	}

	public double minY() {
		return minY;
	}

	public AABB inflate(double amount) {
		return inflate(amount, amount, amount);
	}

	public AABB inflate(double dx, double dy, double dz) {
		return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
	}

	public AABB move(double dx, double dy, double dz) {
		return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
	}

	public AABB move(Vec3 offset) {
		return move(offset.x, offset.y, offset.z);
	}

	public AABB expandTowards(Vec3 by) {
		return expandTowards(by.x, by.y, by.z);
	}

	public AABB expandTowards(double dx, double dy, double dz) {
		return new AABB(dx < 0 ? minX + dx : minX, dy < 0 ? minY + dy : minY, dz < 0 ? minZ + dz : minZ, dx > 0 ? maxX + dx : maxX, dy > 0 ? maxY + dy : maxY,
				dz > 0 ? maxZ + dz : maxZ);
	}

	public boolean intersects(AABB other) {
		return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
	}

	public boolean contains(Vec3 point) {
		return contains(point.x, point.y, point.z);
	}

	public boolean contains(double x, double y, double z) {
		return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
	}

	public Vec3 getCenter() {
		return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
	}

	/** Whether the segment from one point to another passes through this box. */
	public boolean clip(Vec3 from, Vec3 to) {
		// The game's clip returns the hit point as an Optional; this one only says whether the
		// segment's parameter range, clipped to 0 through 1 on each axis, stays non-empty.
		double t0 = 0, t1 = 1;
		double[] start = { from.x, from.y, from.z };
		double[] delta = { to.x - from.x, to.y - from.y, to.z - from.z };
		double[] min = { minX, minY, minZ };
		double[] max = { maxX, maxY, maxZ };
		for (int axis = 0; axis < 3; axis++) {
			if (Math.abs(delta[axis]) < 1.0E-9) {
				if (start[axis] < min[axis] || start[axis] > max[axis])
					return false;
				continue;
			}
			double a = (min[axis] - start[axis]) / delta[axis];
			double b = (max[axis] - start[axis]) / delta[axis];
			t0 = Math.max(t0, Math.min(a, b));
			t1 = Math.min(t1, Math.max(a, b));
			if (t0 > t1)
				return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "AABB[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
	}
}
