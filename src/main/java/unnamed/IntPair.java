/*
 * Mutable holder of two public ints with no behavior of its own.
 */
package unnamed;

public class IntPair {
	public int first;
	public int second;
}
