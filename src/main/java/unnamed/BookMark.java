/*
 * Record of one bookmark: a book's ssid, a title, a page type and number, a progress record, a
 * remark and two long timestamps. The fields are public and also reachable through accessors, so
 * either path changes the same value.
 */
package unnamed;

public class BookMark {
    //id 图书ssid
    public String ssid;
    public String bookmarkTitle;
    //类型--阅读类型
    public int pageType;
    //书签页码记录(当前页码)
    public int pageNo;
    //阅读进度记录
    public String record;
    //标注
    public String remark;

    public long insertTime;//新建时间
    public long updateTime;//修改时间



    /**
     * Copies every argument into the field of the same role; the first parameter, id, is stored in
     * ssid. No argument is checked, so null strings are kept as given.
     */
    public BookMark(String id, String bookmarkTitle, int pageType,
                    int pageNo, String record, String remark,
                    long insertTime, long updateTime
                    )

    {
        this.ssid = id;
        this.bookmarkTitle = bookmarkTitle;
        this.pageType = pageType;
        this.pageNo = pageNo;
        this.record = record;
        this.remark = remark;
        this.insertTime = insertTime;
        this.updateTime = updateTime;

    }


    /**
     * getssId and setId both work on the ssid field, despite their different names.
     */
    public String getssId() {
        return ssid;
    }

    public void setId(String id) {
        this.ssid = id;
    }

    public String getbookmarkTitle() {
        return bookmarkTitle;
    }

    public void setbookmarkTitle(String bookmarkTitle) {
        this.bookmarkTitle = bookmarkTitle;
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

    /**
     * This setter is spelled setpageType with a lower-case p, unlike its getter getPageType.
     */
    public void setpageType(int pageType) {
        this.pageType = pageType;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
