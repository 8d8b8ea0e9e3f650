package unnamed;

public class AddressValue {
}
