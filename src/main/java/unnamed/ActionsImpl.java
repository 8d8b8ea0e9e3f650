/*
 * Declares two boolean checks an implementer supplies: whether it is valid overall, and whether a
 * given name is accepted.
 */
package unnamed;

public interface  ActionsImpl {
	public abstract boolean  isValid();

	public abstract boolean  checkName(String nume);

  
}
