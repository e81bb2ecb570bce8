/*
 * Opens the book named by the launching intent's URL by passing it to PathRequestActivity. The URL
 * query is parsed as GBK. It must carry an ssid, and usestyle 2 stops the request when the shelf
 * already holds that ssid. A result other than RESULT_OK is forwarded to a PathCallback as an
 * empty message carrying the result code.
 */
package com.elnoren.reader.phone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elnoren.other.dao.ShelfDao;
import com.elnoren.other.util.ConstantModule;
import com.elnoren.pathserver.PathCallback;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import roboguice.activity.RoboActivity;

import unnamed.AlertUtil;
import unnamed.StringUtils;

public class OpenBookActivity extends RoboActivity {

    @Inject
    @Named("uniqueId")
    public String uniqueId;

    @Inject
    public ShelfDao shelfDao;

    private PathCallback pathCallback;
    protected static final int REQUEST_CODE_OPEN = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("OpenBookActivity", "onCreate...");
        Intent intent = getIntent();
        String url = intent.getDataString();
        
        pathCallback = new PathCallback() {

            @Override
            protected void onPathResponse(String bookProtocal, PathResponse response) {
            }
        }.setContext(this);
        openBook(url, 0, 0);
    }

    /**
     * Returns false when the URL cannot be parsed, has no ssid, or is a duplicate; otherwise true,
     * even if starting the activity fails. For example, "...?ssid=123&usestyle=2" with 123 already
     * shelved shows an alert and returns false.
     */
    public boolean openBook(String url, int pageType, int pageNo) {
        int usestyle = -1;
        String ssid = null;
        List<NameValuePair> parse;
        try {
            // A launching intent without data makes url null, and new URI(null) throws a
            // NullPointerException, which is caught here and returns false.
            parse = URLEncodedUtils.parse(new URI(url), "gbk");
        } catch (Exception e) {
            Log.e("OpenBookActivity", "url parse error", e);
            return false;
        }
        for (NameValuePair p : parse) {
            if (p.getName().equals("ssid")) {
                ssid = p.getValue();
            } else if (p.getName().equals("usestyle")) {
                usestyle = StringUtils.parseInt(p.getValue());
            }
        }

        if (StringUtils.isEmpty(ssid))
            return false;
        // Only usestyle 2 checks the shelf; any other value, or no usestyle (-1), skips the check.
        if (usestyle == 2 && shelfDao.isExist(ssid)) {
            AlertUtil.alert(this, "这本书已经存在!");
            return false;
        }

        try {
            Log.v("xyz", "--------" + url);
            Intent intent = new Intent();

            // FLAG_ACTIVITY_NO_HISTORY keeps PathRequestActivity out of the back stack once the
            // user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setClass(this, PathRequestActivity.class);
            intent.putExtra("bookProtocal", url);
            intent.putExtra("readerAction", ConstantModule.ReaderExAction);
            intent.putExtra("uniqueId", uniqueId);
            intent.putExtra("page_type", pageType);
            intent.putExtra("page_no", pageNo);
            startActivityForResult(intent, REQUEST_CODE_OPEN);
        } catch (ActivityNotFoundException e) {
            Log.e("OpenBookActivity", "ActivityNotFound", e);
        }
        return true;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is ignored; every other code, including RESULT_CANCELED, is sent to
        // pathCallback as the message's what value.
        if (requestCode == REQUEST_CODE_OPEN && resultCode != RESULT_OK) {
            pathCallback.sendEmptyMessage(resultCode);
        }
    }
}
