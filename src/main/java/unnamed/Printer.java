package unnamed;

public final class Printer {
}
