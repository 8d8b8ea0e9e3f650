/*
 * Supplies a list of integer ids for a given level and branch.
 */
package unnamed;

import java.util.List;

public interface IdListProvider
{
	public List<Integer> listIds(int level,int branch);
}
