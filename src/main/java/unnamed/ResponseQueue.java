package unnamed;

public interface ResponseQueue {
	void onStart();
    void onStop();
    void handleEvent(RawBytes rawBytes);
}
