package unnamed;

/**
 * Callbacks of an upload or download task, each given the task id. Upload tasks call them on the
 * main thread.
 */
public interface UploadListener {

	void onStart(String id);

	/** The task waits in the queue because the running slots are full. */
	void onPending(String id);

	void onProgress(String id, long existLength, long totalLength, long speed);

	void onCompleted(String id);

	/** error may be null when the server answered with a failure status. */
	void onError(String id, Throwable error);

	void onCancel(String id);
}
