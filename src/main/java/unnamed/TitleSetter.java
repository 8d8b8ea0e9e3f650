package unnamed;

//
// sets the main frame title; run on the event dispatch thread
//
final class TitleSetter implements Runnable {

    private String title;

    TitleSetter(String title) {
        this.title = title;
    }

    @Override
    public final void run() {
        // Expects MainWindow.mainFrame to exist by the time this runs.
        MainWindow.mainFrame.setTitle(title);
    }

}
