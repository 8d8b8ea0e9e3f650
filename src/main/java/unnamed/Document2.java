package unnamed;

public class Document2 extends ProcessRecord {
}
