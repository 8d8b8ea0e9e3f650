package unnamed;

public class User2 {
}
