/*
 * Plain holder pairing a timestamp with two amounts, a label, a count and a rank.
 */
package unnamed;

import java.sql.Timestamp;

public final class DatedAmount {
    public Timestamp date ;
    public double value ;
    public double extra ;
    public String label ;
    public int count ;
    public int rank ;
}
