package unnamed;

/**
 * How the image loader shows an image in a view.
 */
public final class DisplayOptions {

	private final FadeInDisplayer displayer;
	private final BitmapProcessor postProcessor;

	private DisplayOptions(Builder builder) {
		displayer = builder.displayer;
		postProcessor = builder.postProcessor;
	}

	/** Shows the bitmap in the view; null sets it directly. */
	FadeInDisplayer getDisplayer() {
		return displayer;
	}

	/** Applied to a loaded bitmap before it is shown; null for none. */
	public BitmapProcessor getPostProcessor() {
		return postProcessor;
	}

	public static class Builder {
		private FadeInDisplayer displayer;
		/** No screen asks for post-processing yet, so the options carry none. */
		private BitmapProcessor postProcessor;

		public Builder displayer(FadeInDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		public DisplayOptions build() {
			return new DisplayOptions(this);
		}
	}
}
