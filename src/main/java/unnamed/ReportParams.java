package unnamed;

public final class ReportParams {
}
