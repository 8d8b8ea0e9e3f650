package unnamed;

/**
 * The nested value a {@link FieldReader} may hold; its readers use it only as a handle.
 */
public interface FieldValue {
}
