package elearning.base.common.config.features.model;

/**
 * One button of an image-and-text button menu, as listed in the app's config XML.
 */
public class ImgTextBtnInfo {

	/** Id of the page the button opens. */
	public int PageId;

	/** Event type reported while the page is open; null reports none. */
	public String Type;

	/** Text under the image. */
	public String Text;

	/** Drawable resource id of the image, 0 when there is none. */
	public int Img;
}
