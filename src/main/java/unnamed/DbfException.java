package unnamed;

/**
 * A dBase (DBF) table could not be read or a record could not be added to one: a closed source,
 * or a record that does not match the table's fields.
 */
public class DbfException extends RuntimeException {

	public DbfException(String message) {
		super(message);
	}
}
