package com.elnoren.pathserver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.elnoren.download.book.PathRequestRegistry;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoverDownloader;
import unnamed.StringUtils;

/**
 * Asks the path server about a book: the extra bookProtocal is the request URL, and the answer
 * holds the book's details and the URL of its file. It comes back as the result (extras response,
 * bookProtocal and usestyle), and to the PathCallback registered under the extra uniqueId, if any.
 * A request that gets no answer ends with RESULT_NETWORK_ERROR, a book the server does not have
 * with RESULT_NOT_FOUND. An answer to read online (usestyle 1) first opens the book's URL through the
 * extra readerAction, with the extras page_type and page_no.
 */
public class PathRequestActivity extends LoadingActivity {

    public static final int RESULT_NETWORK_ERROR = 1;
    public static final int RESULT_NOT_FOUND = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading();
    }

    @Override
    protected int process(Intent data) {
        String bookProtocal = getIntent().getStringExtra("bookProtocal");
        String answer = CoverDownloader.getString(bookProtocal);
        if (answer == null) {
            return RESULT_NETWORK_ERROR;
        }
        PathResponse response;
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("result") != 1) {
                return RESULT_NOT_FOUND;
            }
            response = new PathResponse(json);
        } catch (JSONException e) {
            return RESULT_NOT_FOUND;
        }
        String usestyle = Uri.parse(bookProtocal).getQueryParameter("usestyle");
        data.putExtra("response", response);
        data.putExtra("bookProtocal", bookProtocal);
        data.putExtra("usestyle", usestyle == null ? -1 : StringUtils.parseInt(usestyle));
        if (data.getIntExtra("usestyle", -1) == 1) {
            startActivity(new Intent(getIntent().getStringExtra("readerAction"), Uri.parse(response.getPdzUrl()))
                    .setPackage(getPackageName())
                    .putExtra("page_type", getIntent().getIntExtra("page_type", 0))
                    .putExtra("page_no", getIntent().getIntExtra("page_no", 0)));
        }
        PathCallback callback = PathRequestRegistry.get(getIntent().getStringExtra("uniqueId"));
        if (callback != null) {
            Message msg = callback.obtainMessage(RESULT_OK, response);
            msg.getData().putString("bookProtocal", bookProtocal);
            msg.sendToTarget();
        }
        return RESULT_OK;
    }
}
