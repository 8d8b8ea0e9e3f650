package unnamed;

/**
 * The service RestLogic keeps in its restService field.
 */
public interface RestService {
}
