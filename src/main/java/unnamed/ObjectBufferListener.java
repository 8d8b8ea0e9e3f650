package unnamed;

/**
 * Listener care primeste datele citite, le pune in buffer
 * si inchide dialogul <code>CardReadDialog</code>
 */
public final class ObjectBufferListener implements Handler {
    private CardReadDialog window;
    private StringBuffer buffer;

    /**
     * Ctorul
     * @param buff    Buffer in care se afla datele primite
     * @param parent  Dialogul <code>CardReadDialog</code> care a instantiat acest
     * listener
     */
    public ObjectBufferListener(StringBuffer buff, CardReadDialog parent) {
        this.buffer = buff;
        this.window = parent;
    }

    // Handler Methods

    /**
     * De fiecare data cand am date in <code>obj</code>, datele se adauga in
     * <code>StringBuffer buffer</code>, iar dialogul <code>window</code>
     * este inchis
     * @param obj datele receptionate
     */
    @Override
    public final void handle(Object obj) {
        // obj is dereferenced, so a null delivery throws before anything is appended.
        System.out.println("Object Listener received data : " + obj.toString());
        this.buffer.append(obj);
        // The dialog closes on the first data received; later calls still append to the same
        // buffer.
        this.window.dispose();
    }
}
