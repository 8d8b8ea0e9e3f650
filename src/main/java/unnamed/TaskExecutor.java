package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * task executor
 *
 */
public final class TaskExecutor {
  /**
   * This field is never assigned in this class.
   */
  public static TaskExecutor instance;
  //executa taskurile
  ExecutorService executor;
  
  {
    //thread pool
    executor = Executors.newCachedThreadPool();
  }
}
