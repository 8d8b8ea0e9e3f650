package unnamed;

/**
 * A location (sales point, deposit or section) as seen by the code that only needs its id, name
 * and code. ListItem2, which the location queries return, is one.
 */
public abstract class Location {
	public String name;
	public String code;

	public abstract int getId();
}
