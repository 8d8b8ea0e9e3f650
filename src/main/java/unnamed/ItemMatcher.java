/*
 * Contract to test a ReservationDetails and to compare two double values.
 */
package unnamed;

public interface ItemMatcher
{
    boolean matches(ReservationDetails res);
    
    boolean isWithin(double value, double number);
}
