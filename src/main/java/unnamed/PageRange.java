/*
 * Serializable holder of a start and end page, a total page count and an integer-to-integer page
 * map.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public class PageRange implements Serializable {
	public int startPage;        //开始页
	public int endPage;      //结束页
	public HashMap<Integer, Integer> pageInfo = new HashMap<Integer, Integer>();
	public int totalPage;
}
