package unnamed;

/**
 * Order in which queued image loading tasks are run.
 */
public enum QueueType {
	FIFO, LIFO
}
