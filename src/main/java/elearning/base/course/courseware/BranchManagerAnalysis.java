package elearning.base.course.courseware;

import com.feifanuniv.elearningmain.R;

import config.Resource;

import elearning.base.framework.common.db.patch.Patch;
import elearning.base.framework.ui.CustomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the table of contents of a course part (an analysis Resource) as Branches, with the
 * course's patches applied to the resources they name.
 */
public class BranchManagerAnalysis {

	private static final String[] IMAGE_SUFFIXES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

	private CustomActivity customActivity;
	/** Null when the school has no patches. */
	private List<Patch> patchs;

	public BranchManagerAnalysis(CustomActivity customActivity, List<Patch> patchs) {
		this.customActivity = customActivity;
		this.patchs = patchs;
	}

	/** The entries under analysis, top level first; null children are skipped. */
	public Branch[] initBranchs(Resource analysis) {
		return initBranchs(analysis.resources, 0);
	}

	private Branch[] initBranchs(Resource[] resources, int level) {
		List<Branch> branchs = new ArrayList<Branch>();
		if (resources != null) {
			for (Resource resource : resources) {
				if (resource != null) {
					branchs.add(initBranch(resource, level));
				}
			}
		}
		return branchs.toArray(new Branch[branchs.size()]);
	}

	/**
	 * A resource with content, or a Presentation (by its Presentation.xml), is an item; one whose
	 * children are all images is an image set; one wrapping a single content (as the XNJD courses
	 * wrap each video) is that content under its own title; any other is a folder.
	 */
	private Branch initBranch(Resource resource, int level) {
		applyPatch(resource);
		Branch branch = new Branch();
		branch.level = level;
		branch.title = (resource.title != null && resource.title.length() != 0) ? resource.title : customActivity
				.getString(R.string.toc_untitled);
		branch.resource = resource;
		Resource[] children = resource.resources;
		if (resource.content != null || resource.referencePath != null) {
			return branch;
		}
		if (isImageSet(children)) {
			branch.isGallery = true;
		} else if (children != null && children.length == 1 && isLeaf(children[0])) {
			applyPatch(children[0]);
			branch.resource = children[0];
		} else {
			branch.branchs = initBranchs(children, level + 1);
		}
		return branch;
	}

	private boolean isLeaf(Resource resource) {
		return resource != null && resource.content != null && resource.resources == null;
	}

	private boolean isImageSet(Resource[] resources) {
		if (resources == null || resources.length == 0) {
			return false;
		}
		for (Resource resource : resources) {
			if (!isLeaf(resource) || !isImage(resource.content)) {
				return false;
			}
		}
		return true;
	}

	private boolean isImage(String path) {
		String lower = path.toLowerCase();
		for (String suffix : IMAGE_SUFFIXES) {
			if (lower.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A patch replaces the content (a storage path or a web address, so contentBackup too), and
	 * the title when it has one, of the resource it names.
	 */
	private void applyPatch(Resource resource) {
		if (patchs == null || resource.id == null) {
			return;
		}
		for (Patch patch : patchs) {
			if (resource.id.equals(patch.resourceId)) {
				if (patch.content != null && patch.content.length() != 0) {
					resource.content = patch.content;
					resource.contentBackup = patch.content;
				}
				if (patch.title != null && patch.title.length() != 0) {
					resource.title = patch.title;
				}
			}
		}
	}
}
