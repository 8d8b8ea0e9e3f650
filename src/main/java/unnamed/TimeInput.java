/*
 * Hours and minutes that the refresh tasks turn into a wait interval.
 */
package unnamed;

public interface TimeInput {
    int getMinutes();

    int getHours();
}
