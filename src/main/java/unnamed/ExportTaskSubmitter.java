/*
 * Handler that wraps each received map in a NodeExportTask with the stored report type and submits
 * it to the TaskExecutor's thread pool, so the export runs off the caller's thread.
 */
package unnamed;

import java.util.Map;

/**
 * submit export task
 *
 */
public final class ExportTaskSubmitter implements Handler {
  //executor
  private TaskExecutor executor;
  //context
  private ReportType exportContext;
  
  public ExportTaskSubmitter(final TaskExecutor executorP, final ReportType exportContextP) {
    this.executor = executorP;
    this.exportContext = exportContextP;
  }
  
  /**
   * submit task
   */
  @Override
  public final void handle(final Object objectP) {
    //submit task
    executor.executor.submit(new NodeExportTask(executor, (Map)objectP, exportContext));
  }
}
