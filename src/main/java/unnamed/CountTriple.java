/*
 * Mutable holder for three int counters, all zero when created.
 */
package unnamed;

public final class CountTriple {
    public int first, second, third;
}
