package unnamed;

import android.util.FloatMath;

public class Vector3 {
    /** X coordinate */
    public float x;
    /** Y coordinate */
    public float y;
    /** Z coordinate */
    public float z;

    /**
     * Starts at the origin, since float fields default to 0.
     */
    public Vector3() {
    }
    
    public Vector3(float x, float y, float z) {
    	this.x = x;
    	this.y = y;
    	this.z = z;
    }
    
    /**
     * Copies the components, so later changes to v do not affect this vector.
     */
    public Vector3(Vector3 v) {
    	this.x = v.x;
    	this.y = v.y;
    	this.z = v.z;
    }
    
    /** Set our coordinates to that of another
     * @param other The other vector
     */
    public final void set (Vector3 other) {
        x = other.x;
        y = other.y;
        z = other.z;
    }

    /**
     * Set the x, y and z components of this vector
     */
    public final void set (float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Negate this vector */
    public final void negate() {
        x= -x; y= -y; z=-z;
    }

    public final void offset(float dx, float dy, float dz) {
    	x += dx; y += dy; z += dz;
    }
    
    /** Returns whether the x and y coordinates equal the given values
     * (z is compared with itself, so only a NaN z fails)
     * @param cx The x value to compare
     * @param cy The y value to compare
     * @return true if identical
     */
    public final boolean equals (float cx, float cy) {
        return x == cx && y == cy && z == z;
    }

    /** @return The euclidian length */
    public final float length() {
        return Vector3.length(x, y, z);
    }

    /** Calculates the length of the vector
     * @param x The x-component of the vector
     * @param y The y-component of the vector
     * @param z The z-component of the vector
     * @return The euclidian length */
    public static float length(float x, float y, float z) {
        // Single-precision square root of the squared sum; for (3, 4, 0) this gives 5. Very large
        // components can overflow the squares to infinity.
        return FloatMath.sqrt(x * x + y * y + z * z);
    }

}
