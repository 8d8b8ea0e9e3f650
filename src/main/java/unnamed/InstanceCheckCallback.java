package unnamed;

/**
 * What the single-instance check needs from the application: the application names of its pid
 * file, how the pid file's content is written and read, and what to do when another live process
 * is found.
 */
interface InstanceCheckCallback {
    void check(Document2 runningProcess);

    String[] getAppNames();

    Document2 parse(String json);

    String toJson(int pid);
}
