package unnamed;

public final class StockAccountValidator {
}
