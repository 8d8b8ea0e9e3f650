package unnamed;

public interface RowItemAccessor {
}
