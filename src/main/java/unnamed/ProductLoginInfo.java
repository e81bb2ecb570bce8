/*
 * Holds a product id, area id, school id, user name, password and a long time value for one login,
 * all set once by the constructor and afterwards only read through getters. It has no setters, so
 * changing any value means building a new instance.
 */
package unnamed;

import java.io.Serializable;

public class ProductLoginInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int productId;
	private int areaId;
	private int schoolId;
	private String userName;
	private String password;
	private long time;
	public ProductLoginInfo(int productId, int areaId, int schoolId, String userName, String password,long time) {
		this.productId = productId;
		this.areaId = areaId;
		this.schoolId = schoolId;
		this.userName = userName;
		this.password = password;
		this.time = time;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getProductId() {
		return productId;
	}
	public int getAreaId() {
		return areaId;
	}
	public int getSchoolId() {
		return schoolId;
	}
	public String getUserName() {
		return userName;
	}
	public String getPassword() {
		return password;
	}
	public long getTime() {
		return time;
	}
	
}
