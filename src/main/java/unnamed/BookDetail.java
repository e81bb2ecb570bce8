/*
 * Extends BookCertificate with four string fields and seven int fields, each with a plain getter
 * and setter. Until set, the ints hold 0 and the strings hold null. No setter validates or
 * converts its input.
 */
package unnamed;

/**
 * Because it extends BookCertificate, one instance carries both sets of fields.
 */
public class BookDetail extends BookCertificate {
    private  String createDate;
    private  String userName;
    private  String userId;
    private  String ssid;
    /**
     * The four permission fields, availableTime and encrypt are plain ints with no range check, so
     * any int, negative values included, is stored as given.
     */
    private int downloadPermission;
    private int printPermission;
    private int copyPermission;
    private int spreadPermission;
    private int availableTime;
    private int encrypt;
    private int  bindingType;

    public  String getCreateDate() {
        return createDate;
    }

    public  void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public  String getUserName() {
        return userName;
    }

    public  void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public  void setUserId(String userId) {
        this.userId = userId;
    }

    public  String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getDownloadPermission() {
        return downloadPermission;
    }

    public void setDownloadPermission(int downloadPermission) {
        this.downloadPermission = downloadPermission;
    }

    public int getPrintPermission() {
        return printPermission;
    }

    public void setPrintPermission(int printPermission) {
        this.printPermission = printPermission;
    }

    public int getCopyPermission() {
        return copyPermission;
    }

    public void setCopyPermission(int copyPermission) {
        this.copyPermission = copyPermission;
    }

    public int getSpreadPermission() {
        return spreadPermission;
    }

    public void setSpreadPermission(int spreadPermission) {
        this.spreadPermission = spreadPermission;
    }

    public int getAvailableTime() {
        return availableTime;
    }

    public  void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * The accessor pair for bindingType is spelled getBinddingType and setBinddingType, so callers
     * must use those names; the field itself is bindingType.
     */
    public int getBinddingType() {
        return bindingType;
    }

    public  void setBinddingType(int binddingType) {
        this.bindingType = binddingType;
    }


}
