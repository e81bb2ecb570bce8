/*
 * Holds a custom or default category with its uuid, display name, parent id, subcategory and a
 * changed flag. The default flag is stored as the int isDefault, TYPE_CUSTOM 0 or TYPE_DEFAULT 1,
 * and exposed as a boolean through getDefault and setDefault.
 */
package unnamed;

import java.io.Serializable;

public class Classify implements Serializable {
	private static final long serialVersionUID = -272515768853287885L;

	public static final int TYPE_CUSTOM = 0;
	public static final int TYPE_DEFAULT = 1;

	public int isDefault = TYPE_CUSTOM;
	public String uuid;
	public String name;
	private String fatherID;
	private String subcategory;
	private boolean isChanged = false;

	public Classify() {
	}

	public Classify(String uuid, String name) {
		this.uuid = uuid;
		this.name = name;
	}

	public String detailInfo() {
		return "Classify:[uuid:" + this.uuid + ", name:" + this.name
				+ ", isDefault:" + this.isDefault + ", fatherID:"
				+ this.fatherID + ", subcategory:" + this.subcategory
				+ ", isChanged:" + this.isChanged + "]";
	}

	public String getUuid() {
		return this.uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns only the name, so anything that renders the object as text shows the category name;
	 * detailInfo gives all fields.
	 */
	@Override
	public String toString() {
		return this.name;
	}

	public String getFatherID() {
		return this.fatherID;
	}

	public void setFatherID(String fatherID) {
		this.fatherID = fatherID;
	}

	public String getSubcategory() {
		return this.subcategory;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	/**
	 * Only 1 counts as default; any other stored value, not just 0, reads as false.
	 */
	public boolean getDefault() {
		return (this.isDefault == 1);
	}

	public void setDefault(boolean isdefault) {
		this.isDefault = isdefault ? 1 : 0;
	}

	public boolean getChanged() {
		return this.isChanged;
	}

	public void setChanged(boolean change) {
		this.isChanged = change;
	}
}
