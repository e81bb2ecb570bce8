package elearning.entity;

/**
 * A pushed notification message, as the push-detail intent carries it.
 */
public class LineMessage {
	public int id;
	public String content;
	public String title;
	public boolean hasRead;
	public long publishedTime;
}
