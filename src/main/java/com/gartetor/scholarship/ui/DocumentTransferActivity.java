/*
 * Hosts the document-transfer screen. If CertificateManager.ssCertified fails, it shows a short
 * toast and closes. Otherwise it copies five string extras from the launching intent into a
 * bundle, builds DocumentTransferFragment from it and places the fragment in the "container" view.
 * The input method manager fetched during setup is used again in finish to hide the keyboard.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceUtil;

import unnamed.CertificateManager;

/**
 * @Description 文献传递
 */
public class DocumentTransferActivity extends DefaultFragmentActivity {
    private DocumentTransferFragment mFragment;
    /**
     * Stays null when the certificate check fails, because it is only assigned in the certified
     * branch; finish checks for that.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!CertificateManager.ssCertified(this, 1)) {
            Toast.makeText(this, getString(ResourceUtil.getStringId(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
            // The layout, keyboard service and fragment are never set up on this path.
            finish();
        } else {
            this.setContentView(ResourceUtil.getLayoutId(this, "activity_document_transfer"));

            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            Intent intent = getIntent();
            // Every key is written even when the caller left it out, so the fragment reads null
            // for any missing extra rather than a missing key.
            Bundle bundle = new Bundle();
            String pageNum = intent.getStringExtra("pageNum");
            String transferUrl = intent.getStringExtra("transferUrl");
            String detailUrl = intent.getStringExtra("detailUrl");
            String ssId = intent.getStringExtra("ssId");
            String d = intent.getStringExtra("d");
            bundle.putString("pageNum", pageNum);
            bundle.putString("transferUrl", transferUrl);
            bundle.putString("detailUrl", detailUrl);
            bundle.putString("ssId", ssId);
            bundle.putString("d", d);

            mFragment = DocumentTransferFragment.newInstance(bundle);
            // replace swaps out whatever fragment the container already holds.
            getSupportFragmentManager().beginTransaction().replace(ResourceUtil.getId(this, "container"), mFragment).commit();
        }
    }

    @Override
    public void finish() {
        // Dismisses the keyboard together with the screen. Skipped when the activity closed early
        // (imm null) or nothing has focus.
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }
}
