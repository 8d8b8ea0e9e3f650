/*
 * Applies a numeric update to an OrderLine and may throw SQLException.
 */
package unnamed;

import java.sql.SQLException;

public interface ValueUpdater{
    public void update(OrderLine ol,double value,int from,double euro,double loss) throws SQLException;
}
