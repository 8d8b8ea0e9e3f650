package unnamed;

public interface ItemMatcher
{
    boolean matches(ReservationBean res);
    
    boolean isWithin(double value, double number);
}
