package unnamed;

/**
 * A client follow-up as the follow-up report shows it: the company (name), the employee (surname),
 * the declared purpose and the scheduled date as text (code).
 */
public class ClientLabel extends ClientRecord {
	public String name;
	public String surname;
	public String code;

	public ClientLabel() {
	}
}
