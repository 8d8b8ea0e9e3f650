package unnamed;

/**
 * Runs on the event thread; refreshes the table and repaints the background of the thread's panel.
 */
final class RepaintTask implements Runnable {
    private RefreshThread2 thread;
    
    RepaintTask(RefreshThread2 thread) {
	this.thread = thread;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
	/**
	 * Se executa in EDT; reimprospateaza tabelul si redeseneaza fundalul
	 */
	thread.panel.tablePanel.refresh();
	thread.panel.background.repaint();
    }
}
