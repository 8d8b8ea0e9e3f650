/*
 * Maps the current row of a FieldReader to one object of type T.
 */
package unnamed;

public interface RowMapper<T> {
    T mapRow( FieldReader reader );
}
