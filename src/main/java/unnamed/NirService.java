package unnamed;

public class NirService {
	private static NirService instance;
	public static synchronized NirService getInstance() {
		if (instance == null) instance = new NirService();
		return instance;
	}
}
