package unnamed;

/**
 * Un registru numeric ca DTO.
 */
public final class RegistryRecord {

    int number;
}
