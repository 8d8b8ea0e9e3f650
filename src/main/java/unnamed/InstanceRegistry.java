package unnamed;

/**
 * Registers this process in the pid file of an application name (PidUtils.handlePidFile): when the
 * file names another live process, the callback's check decides what happens to it.
 */
public final class InstanceRegistry {
    private InstanceRegistry() {
    }

    public static void register(String appName, final InstanceCheckCallback callback) {
        PidUtils.handlePidFile(appName, new Catalog2() {
            @Override
            public void add(Document2 runningProcess) {
                callback.check(runningProcess);
            }

            @Override
            public String[] getNames() {
                return callback.getAppNames();
            }

            @Override
            public String getName(int pid) {
                return callback.toJson(pid);
            }

            @Override
            public Document2 find(String json) {
                return callback.parse(json);
            }
        });
    }
}
