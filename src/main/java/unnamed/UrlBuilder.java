/*
 * Builds query, upload, download and share-update URLs for a server. Each public getter fixes the
 * flag arguments of one private builder. That builder joins serverUrl, a page name and parameter
 * names taken from the shared urlParams into a format string, then fills it with formatString.
 * setIsGyCloud switches both the server and the parameter names, so to keep a custom server call
 * it before setServer; a later setIsGyCloud(true) overwrites serverUrl again.
 */
package unnamed;

import java.util.Locale;

public class UrlBuilder extends Flags {
    public String serverUrl;
    public UrlParams urlParams;

    private boolean isGyCloud;

    /**
     * The Flags constructor runs first and sets the three flags to 1; initDefaults then chooses
     * the default server and parameter names.
     */
    public UrlBuilder() {
        initDefaults();
    }

    private void initDefaults() {
        isGyCloud = false;
        urlParams = new UrlParams();
        serverUrl = "http://cloud.example/cloud_service";
    }

    public boolean getIsGyCloud() {
        return isGyCloud;
    }

    /**
     * Passing false keeps the current serverUrl and only resets urlParams to its default names,
     * while passing true also replaces serverUrl. If setParam has set urlParams to null, the names
     * are left alone.
     */
    public void setIsGyCloud(boolean isGyCloud) {
        this.isGyCloud = isGyCloud;
        if(this.isGyCloud){
            serverUrl = "http://library.example/apk";
        }
        if(urlParams != null){
            urlParams.init(this.isGyCloud);
        }
    }

    public void setServer(String server) {
        serverUrl = server;
    }

    /**
     * Replaces the whole set of names. A null here makes every URL builder throw
     * NullPointerException when it reads urlParams.
     */
    public void setParam(UrlParams param) {
        urlParams = param;
    }

    /**
     * Formats with the JVM default locale, so that locale decides how %d values are written.
     */
    public String formatString(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public String getQueryNoteUrl(String userId, String ssId, String md5) {
        return buildNoteUrl(userId, ssId, md5, 0, 0);
    }

    public String getQueryNoteUrlex(String userId, String ssId, String md5) {
        return buildNoteUrl(userId, ssId, md5, 1, 0);
    }

    /**
     * uptype takes precedence over notetype, and at most one of them is appended. With default
     * names, getQueryNoteUrlex("u1", "123", "abc") gives serverUrl +
     * "/query.php?user_name=u1&ssid=123&file_md5=abc&note_type=1".
     */
    private String buildNoteUrl(String userId, String ssId, String md5, int notetype, int uptype) {
        String urlTemp = serverUrl + "/" + urlParams.queryPage + "?" + urlParams.userIdParam +  "=%s&" + urlParams.ssIdParam + "=%s&"
                + urlParams.md5Param + "=%s";
        String upUrl;
        if (uptype > 0) {
            urlTemp += "&" + urlParams.upTypeParam + "=%d";
            upUrl = formatString(urlTemp, userId, ssId, md5, uptype);
        } else if (notetype > 0) {
            urlTemp += "&" + urlParams.noteTypeParam + "=%d";
            upUrl = formatString(urlTemp, userId, ssId, md5, notetype);
        } else {
            upUrl = formatString(urlTemp, userId, ssId, md5);
        }
        return upUrl;
    }

    public String getUploadNoteUrl(String userId, String ssId, String md5) {
        return buildUploadNoteUrl(userId, ssId, md5, 0, 0);
    }

    public String getUploadNoteUrlex(String userId, String ssId, String md5) {
        return buildUploadNoteUrl(userId, ssId, md5, 1, 0);
    }

    /**
     * Same rules as buildNoteUrl, with uploadPage in place of queryPage. getUploadBookMarkUrl
     * passes uptype 1, so its URL ends in up_type=1 and has no note_type.
     */
    private String buildUploadNoteUrl(String userId, String ssId, String md5, int notetype, int uptype) {
        String urlTemp = serverUrl + "/" + urlParams.uploadPage + "?" + urlParams.userIdParam +  "=%s&" + urlParams.ssIdParam + "=%s&"
                + urlParams.md5Param + "=%s";
        String upUrl;
        if (uptype > 0) {
            urlTemp += "&" + urlParams.upTypeParam + "=%d";
            upUrl = formatString(urlTemp, userId, ssId, md5, uptype);
        } else if (notetype > 0) {
            urlTemp += "&" + urlParams.noteTypeParam + "=%d";
            upUrl = formatString(urlTemp, userId, ssId, md5, notetype);
        } else {
            upUrl = formatString(urlTemp, userId, ssId, md5);
        }
        return upUrl;
    }

    /**
     * Passing uptype 1 sends bookmark queries through buildNoteUrl; note_type is then never
     * appended, because uptype is checked first.
     */
    public String getQueryBookMarkUrl(String userId, String ssId, String md5) {
        return buildNoteUrl(userId, ssId, md5, 0, 1);
    }

    public String getUploadBookMarkUrl(String userId, String ssId, String md5) {
        return buildUploadNoteUrl(userId, ssId, md5, 0, 1);
    }

    public String getQuerySharedUrl(String ssId) {
        return buildSharedUrl("", ssId, 1);
    }

    public String getQueryUserSharedUrl(String userId, String ssId) {
        return buildSharedUrl(userId, ssId, 2);
    }

    /**
     * The ssid comes first and userId second, in both the template and the format arguments.
     * getQuerySharedUrl("123") passes an empty userId and gives serverUrl +
     * "/query.php?ssid=123&query_type=1". A null userId throws NullPointerException at the equals
     * call.
     */
    private String buildSharedUrl(String userId, String ssId, int querytype) {
        String urlTemp = serverUrl + "/" + urlParams.queryPage + "?" + urlParams.ssIdParam + "=%s";
        String upUrl;
        if ((querytype > 0) && (!userId.equals(""))) {
            urlTemp += "&" + urlParams.userIdParam + "=%s&" + urlParams.queryTypeParam +  "=%d";
            upUrl = formatString(urlTemp, ssId, userId, querytype);
        } else if ((querytype > 0) && (userId.equals(""))) {
            urlTemp += "&" + urlParams.queryTypeParam +  "=%d";
            upUrl = formatString(urlTemp, ssId, querytype);
        } else if ((querytype <= 0) && (!userId.equals(""))) {
            urlTemp += "&" + urlParams.userIdParam + "=%s";
            upUrl = formatString(urlTemp, ssId, userId);
        } else {
            upUrl = formatString(urlTemp, ssId);
        }
        return upUrl;
    }

    /**
     * The share parameter is named dl_share by default and share in the GyCloud set. With default
     * names, getUpdateSharedUrl("u1", "123", 1) gives serverUrl +
     * "/update.php?user_name=u1&ssid=123&dl_share=1".
     */
    public String getUpdateSharedUrl(String userId, String ssId, int share) {
        String urlTemp = serverUrl + "/" + urlParams.updatePage + "?" + urlParams.userIdParam + "=%s&" + urlParams.ssIdParam + "=%s&"
                + urlParams.updateShareParam + "=%d";
        return formatString(urlTemp, userId, ssId, share);
    }

    public String getDownloadBookMarkUrl(String userId, String ssId, String md5, int revison) {
        return buildDownloadUrl(userId, ssId, md5, revison, 0, 1);
    }

    public String getDownloadUrl(String userId, String ssId, String md5, int revison) {
        return buildDownloadUrl(userId, ssId, md5, revison, 0, 0);
    }

    public String getDownloadUrlex(String userId, String ssId, String md5, int revison) {
        return buildDownloadUrl(userId, ssId, md5, revison, 1, 0);
    }

    /**
     * The revision is always added, under versionParam, before any up_type or note_type. With
     * default names, getDownloadBookMarkUrl("u1", "123", "abc", 5) gives serverUrl +
     * "/download.php?user_name=u1&ssid=123&file_md5=abc&local_revison=5&up_type=1".
     */
    private String buildDownloadUrl(String userId, String ssId, String md5, int revison, int notetype, int uptype) {
        String urlTemp = serverUrl + "/" + urlParams.downloadPage + "?" + urlParams.userIdParam +  "=%s&" + urlParams.ssIdParam + "=%s&"
                + urlParams.md5Param + "=%s&" + urlParams.versionParam + "=%d";
        String upUrl;
        if (uptype > 0) {
            urlTemp += "&" + urlParams.upTypeParam + "=%d";
            upUrl = formatString(urlTemp, userId, ssId, md5, revison, uptype);
        } else if (notetype > 0) {
            urlTemp += "&" + urlParams.noteTypeParam + "=%d";
            upUrl = formatString(urlTemp, userId, ssId, md5, revison, notetype);
        } else {
            upUrl = formatString(urlTemp, userId, ssId, md5, revison);
        }
        return upUrl;
    }

    public String getDownloadSharedNoteUrl(String userId, String ssId) {
        return buildSharedNoteUrl(userId, ssId, 1, 0);
    }

    public String getDownloadSharedNoteUrlex(String userId, String ssId) {
        return buildSharedNoteUrl(userId, ssId, 1, 1);
    }

    /**
     * Both public callers pass dlshare 1, and only getDownloadSharedNoteUrlex adds note_type=1,
     * giving for example serverUrl + "/download.php?user_name=u1&ssid=123&share=1&note_type=1".
     */
    private String buildSharedNoteUrl(String userId, String ssId, int dlshare, int notetype) {
        String urlTemp = serverUrl + "/" + urlParams.downloadPage + "?" + urlParams.userIdParam +  "=%s&" + urlParams.ssIdParam + "=%s&"
                + urlParams.shareParam + "=%d";
        String upUrl;
        if (notetype > 0) {
            urlTemp += "&" + urlParams.noteTypeParam + "=%d";
            upUrl = formatString(urlTemp, userId, ssId, dlshare, notetype);
        }
        else {
            upUrl = formatString(urlTemp, userId, ssId, dlshare);
        }
        return upUrl;
    }
}
