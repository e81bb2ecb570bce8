/*
 * Answers the scholarship module's callbacks for this app: account questions go to
 * CertificateManager, and download notices become rows stored through SqliteBookDownloadAssistDao.
 * The favorite hooks do nothing, and isInFavorite always reports false.
 */
package com.zenlevex.lib.sdk;

import android.content.Context;

import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.ScholarshipActionCallback;
import com.gartetor.scholarship.document.ScholarshipResult;

import unnamed.CertificateManager;

public class ResourceCallbackImpl implements ScholarshipActionCallback {
	
	private Context mContext;

    public ResourceCallbackImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public String getUsername() {
        return CertificateManager.getUserName(mContext);
    }

    @Override
    public int getSchoolId() {
        return CertificateManager.getSchoolId();
    }

    @Override
    public String getEmail() {
        return CertificateManager.getEmail(mContext);
    }

    @Override
    public void onAdd2Favorite(RssFavoriteInfo mediaInfo) {
    }

    @Override
    public void onDeleteFromFavorite(RssFavoriteInfo mediaInfo) {
    }

    @Override
    public boolean isInFavorite(String url) {
        return false;
    }

    @Override
    public void onBookDownload(int unitid, String dx, String ssid,
                               String d) {
    	// Uses the application context so the shared DAO does not hold on to a shorter-lived
    	// context.
    	SqliteBookDownloadAssistDao bookDownloadAssistDao = SqliteBookDownloadAssistDao.getInstance(mContext.getApplicationContext());
		BookDownloadAssistInfo assist = new BookDownloadAssistInfo();
		assist.setDxNumber(dx);
		assist.setSsid(ssid);
		// The numeric unit id is stored as text.
		assist.setUnitid(String.valueOf(unitid));
		assist.setD(d);
		// insertOrUpdate is used so a repeated download notice updates the existing record instead
		// of adding a second one.
		bookDownloadAssistDao.insertOrUpdate(assist);
    }

	@Override
	public boolean completeUserInfo(Object... arg0) {
		return false;
	}

	@Override
	public ScholarshipResult completeEmail(Object... arg0) {
		ScholarshipResult info = new ScholarshipResult(); 
		// Only the first argument is used, converted with toString; with no arguments or a null
		// first argument the result is returned unchanged.
		if(arg0.length > 0 && arg0[0] != null){
			boolean ret = CertificateManager.updateEmail(mContext,  arg0[0].toString());
			if(ret){
				// The code becomes 1 only when the email update succeeds; otherwise it keeps the
				// new result's default.
				info.setCode(1);
			}
		}
		return info;
	}
}
