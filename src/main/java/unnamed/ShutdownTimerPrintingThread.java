package unnamed;

final class ShutdownTimerPrintingThread extends Thread {
    @Override
    public final void run() {
        try {
            // 10 * 60 * 1000 = 600,000 ms, ten minutes. An interrupt is printed and the exit
            // happens at once.
            Thread.sleep(10 /* minute */ * 60 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        StringUtils.exitApplication();
    }
}
