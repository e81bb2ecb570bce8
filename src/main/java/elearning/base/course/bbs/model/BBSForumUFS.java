package elearning.base.course.bbs.model;

/**
 * A discussion forum on the UFS service.
 */
public class BBSForumUFS {

	/**
	 * One topic as listed in a forum (App.currentBBSTopicOVUFS).
	 */
	public static class BBSTopicOverview {

		public String id;
		public String title;
		public String author;
		public String createdTime;
		public int replyCount;
	}

	/**
	 * One reply to a topic.
	 */
	public static class BBSReply {

		public String author;
		public String createdTime;
		public String content;
	}
}
