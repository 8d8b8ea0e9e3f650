package unnamed;

import java.util.List;

/**
 * Told when Enter is pressed in a search combo, with the items the typed filter leaves visible.
 */
public interface EnterListener {
	void onEnter(List result);
}
