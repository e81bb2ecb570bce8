/*
 * Mutable record for one outline node: id, title, parent id, tree flags, level, target page and
 * type, plus expansion state and a catalog index. Parent links are id strings rather than object
 * references.
 */
package unnamed;

public class OutlineItem {
	// 大纲节点Id
	private String outlineId;
	// 大纲标题
	private String outlineTitle;
	// 是否有父节点
	private boolean hasParent;
	// 是否有子节点
	private boolean hasChild;
	// 父节点Id
	private String parentId;
	// 大纲节点的等级
	private int level;
	// 页码
	private int pageNo;
	// 大纲节点类型
	private int pageType;

	/**
	 * Whether the node is shown open, set by the constructor and by setExpanded.
	 */
	private boolean expanded;

	/**
	 * Starts at -1 and changes only through setCatelogIndex, so -1 means no index has been
	 * assigned.
	 */
	private int catalogIndex = -1;

	/**
	 * hasParent and hasChild are stored as given and are never checked against parentId. Level is
	 * likewise independent of the parent chain.
	 */
	public OutlineItem(String id, String outlineTitle, boolean mhasParent,
			boolean mhasChild, String parentId, int level, int pageNo,
			int pageType, boolean expanded) {
		super();
		this.outlineId = id;
		this.outlineTitle = outlineTitle;
		this.hasParent = mhasParent;
		this.hasChild = mhasChild;
		this.parentId = parentId;
		this.level = level;
		this.pageNo = pageNo;
		this.pageType = pageType;
		this.expanded = expanded;
	}

	public String getId() {
		return outlineId;
	}

	public void setId(String id) {
		this.outlineId = id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public void setOutlineTitle(String outlineTitle) {
		this.outlineTitle = outlineTitle;
	}

	public boolean isMhasParent() {
		return hasParent;
	}

	public void setMhasParent(boolean mhasParent) {
		this.hasParent = mhasParent;
	}

	public boolean isMhasChild() {
		return hasChild;
	}

	public void setMhasChild(boolean mhasChild) {
		this.hasChild = mhasChild;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Changes only the parent id. hasParent is not updated alongside it.
	 */
	public void setParent(String parentId) {
		this.parentId = parentId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageType() {
		return pageType;
	}

	public void setpageType(int pageType) {
		this.pageType = pageType;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getCatelogIndex() {
		return catalogIndex;
	}

	public void setCatelogIndex(int catelogIndex) {
		this.catalogIndex = catelogIndex;
	}
}
