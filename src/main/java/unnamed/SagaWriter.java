package unnamed;

public class SagaWriter {
}
