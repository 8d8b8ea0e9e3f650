package unnamed;

/**
 * The user-facing texts under the name most screens use; the texts themselves live in
 * UiStrings, so a value changed there is seen here too.
 */
public class Messages extends UiStrings {
}
