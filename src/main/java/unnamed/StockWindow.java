/*
 * Holds a start timestamp, a high and a low value, and a count.
 */
package unnamed;

import java.sql.Timestamp;

public final class StockWindow {
    public Timestamp since ;
    public double high ;
    public double low ;
    public int count ;
}
