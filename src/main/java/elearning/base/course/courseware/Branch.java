package elearning.base.course.courseware;

import config.Resource;

import elearning.base.util.download.DownloadTask;
import elearning.player.streammediaplayer.model.M3u8File;

/**
 * One entry of a course's table of contents: a folder of entries, or an item to study (a video or
 * slides, or an image set) with its download.
 */
public class Branch {

	/** The resource the entry shows; for an image set, its children are the images. */
	public Resource resource;
	public String title;
	/** Depth in the tree, 0 at the top. */
	public int level;
	/** Entries of a folder; null for an item. */
	public Branch[] branchs;
	public boolean isExpanded = false;
	/** The item is an image set (shown in the gallery player) rather than a video or slides. */
	public boolean isGallery = false;

	/** Download of the item's files; null for a folder and for an item already on storage. */
	public DownloadTask task;
	/** The HLS playlist of an item that streams; null otherwise. */
	public M3u8File m3u8File;
}
