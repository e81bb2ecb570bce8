/*
 * Holds the page names and query-parameter names that UrlBuilder puts into its URLs, in one of two
 * fixed sets chosen by init. Both constructors call init, so every field is set once an instance
 * exists.
 */
package unnamed;

public class UrlParams {
    public String queryPage;
    public String downloadPage;
    public String uploadPage;
    public String updatePage;
    public String userIdParam;
    public String ssIdParam;
    public String md5Param;
    public String noteTypeParam;
    public String upTypeParam;
    public String versionParam;
    public String queryTypeParam;
    public String updateShareParam;
    public String shareParam;

    public UrlParams() {
        init(false);
    }

    public UrlParams(boolean isGyCloud) {
        init(isGyCloud);
    }

    /**
     * Each call overwrites all thirteen fields. The two sets differ in the four page names and in
     * userIdParam, ssIdParam, updateShareParam and versionParam; the md5, note type, up type,
     * share and query type names are the same in both.
     */
    public void init(boolean isGyCloud) {
        if (isGyCloud) {
            queryPage = "queryApk.jspx";
            downloadPage = "downloadApk.jspx";
            uploadPage = "upLoadFileApk.jspx";
            updatePage = "updateApk.jspx";
            userIdParam = "userid";
            ssIdParam = "dxid";
            md5Param = "file_md5";
            noteTypeParam = "note_type";
            upTypeParam = "up_type";
            shareParam = "share";
            updateShareParam = "share";
            versionParam = "version";
            queryTypeParam = "query_type";
        } else {
            queryPage = "query.php";
            downloadPage = "download.php";
            uploadPage = "upload.php";
            updatePage = "update.php";
            userIdParam = "user_name";
            ssIdParam = "ssid";
            md5Param = "file_md5";
            noteTypeParam = "note_type";
            upTypeParam = "up_type";
            shareParam = "share";
            updateShareParam = "dl_share";
            versionParam = "local_revison";
            queryTypeParam = "query_type";
        }
    }
}
