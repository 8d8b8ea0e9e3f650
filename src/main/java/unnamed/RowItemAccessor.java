package unnamed;

public interface RowItemAccessor {
	public Object getItem(int port);
}
