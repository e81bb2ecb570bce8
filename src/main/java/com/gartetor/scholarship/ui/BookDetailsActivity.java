package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceUtil;
import com.gartetor.document.SearchResultInfo;

import org.json.JSONObject;

import unnamed.CertificateManager;
import unnamed.StringUtils3;

public class BookDetailsActivity extends DefaultFragmentActivity {
    private BookDetailsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ssCertified(this, 1) fails, a short toast is shown and the activity finishes. No
        // layout or fragment is created on that path.
        if (!CertificateManager.ssCertified(this, 1)) {
            Toast.makeText(this, getString(ResourceUtil.getStringId(this,
                    "lib_core_certificate_unsanctioned")),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(ResourceUtil.getLayoutId(this,
                    "activity_book_details"));
            Intent intent = getIntent();
            // A ready "args" bundle takes precedence. The encoded "data" string is only read when
            // "args" is absent.
            Bundle bundle = intent.getBundleExtra("args");
            if (bundle == null) {
                String data = intent.getStringExtra("data");
                if (!StringUtils3.isEmpty(data)) {
                    bundle = parseData(data);
                }
            }
            // If neither extra yields a bundle, the container stays empty and fragment remains
            // null.
            if (bundle != null) {
                fragment = BookDetailsFragment.newInstance(bundle);
                getSupportFragmentManager().beginTransaction()
                        .replace(ResourceUtil.getId(this, "container"),
                                fragment).commit();
            }
        }
    }

    /**
     * Decodes the string with CertificateManager.decode, parses it as JSON and packs the fields
     * into a bundle with type FROM_SEARCH_RESULTS. Returns null for empty input or when decoding or
     * parsing throws. A missing JSON key becomes an empty string through optString.
     */
    private Bundle parseData(String data) {
        Bundle bundle = null;
        if (!StringUtils3.isEmpty(data)) {
            try {
                data = CertificateManager.decode(data);
                JSONObject jo = new JSONObject(data);
                SearchResultInfo info = new SearchResultInfo();
                info.setTitle(jo.optString("title"));
                info.setAuthor(jo.optString("author"));
                info.setIsbn(jo.optString("isbn"));
                info.setCoverUrl(jo.optString("cover"));
                info.setSsnum(jo.optString("ssnum"));
                info.setDxid(jo.optString("dxid"));
                String d = jo.optString("d");
                bundle = new Bundle();
                bundle.putInt("type", BookDetailsFragment.FROM_SEARCH_RESULTS);
                bundle.putParcelable("resultInfo", info);
                bundle.putString("d", d);
                bundle.putString("dxId", info.getDxid());
            } catch (Exception e) {
            }
        }
        return bundle;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the fragment's onFinish rather than the default handling. Without a
        // fragment the default handling closes the screen.
        if (fragment != null) {
            fragment.onFinish();
        } else {
            super.onBackPressed();
        }
    }

}
