package unnamed;

/**
 * Orice obiect care are un id si un nume cu litere mici pentru cautare.
 */
public interface Identifiable {
    String getFullNameLowerCase();
    int getId();
}
