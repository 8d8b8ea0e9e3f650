package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * task executor
 *
 */
public final class TaskExecutor {
  /**
   * The shared executor, created by the first getInstance call.
   */
  public static TaskExecutor instance;

  public static synchronized TaskExecutor getInstance() {
    if (instance == null) {
      instance = new TaskExecutor();
    }
    return instance;
  }
  //executa taskurile
  ExecutorService executor;
  
  {
    //thread pool
    executor = Executors.newCachedThreadPool();
  }
}
