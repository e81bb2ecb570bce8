package unnamed;

/**
 * Reason why image loading was failed
 *
 */
public class FailReason {

	/** Failure type */
	private final FailType type;

	/** Failure cause */
	private final Throwable cause;

	/**
	 * Both values are stored unchecked, so getCause returns whatever was passed, including null.
	 */
	public FailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	/** @return Failure type */
	public FailType getType() {
		return type;
	}

	/** @return Failure cause */
	public Throwable getCause() {
		return cause;
	}

	/** Fails type of image loading */
	public static enum FailType {
		/** Input/output error */
		IO_ERROR,

		/** Image can't be decoded to show */
		DECODING_ERROR,

		/** Network access was denied */
		NETWORK_DENIED,

		/** Not enough memory to handle tasks or store image in cache */
		OUT_OF_MEMORY,

		/** Unknown reason */
		UNKNOWN
	}
}
