/*
 * Combines ModelFacade's diagram callbacks with Serializable and adds no members of its own.
 */
package unnamed;

import java.io.Serializable;

public interface EntryCallback2 extends Serializable, ModelFacade {
}
