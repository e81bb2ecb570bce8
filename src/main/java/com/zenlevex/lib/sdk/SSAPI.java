/*
 * Static entry points that a host app calls into the reader. The host first loads or supplies a
 * key and authorizes with it; after that, each action checks CertificateManager.ssCertified and
 * quietly does nothing, or returns false, when the check fails. Flag 0 guards opening books,
 * importing, the shelf, the store screen and the delivery email, while flag 1 guards the book
 * detail and document delivery screens. Screens are launched with startActivity on the caller's
 * context.
 */
package com.zenlevex.lib.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.widget.ReaderEx4Phone;
import com.gartetor.scholarship.ui.BookDetailsActivity;
import com.gartetor.scholarship.ui.DocumentTransferActivity;
import com.gartetor.scholarship.ui.ResourceActivity;

import unnamed.CertificateManager;

/**
 * 对外接口类，供第三方应用调用SSReader的功能。
 * 以下功能调用前均需要通过授权验证。
 */

public class SSAPI {
	
	/**
	 * These flag values are passed to ssCertified and ssCertificate to choose which authorization
	 * level is checked.
	 */
	public static final int CERTIFICATION_FLAG_0 = 0;
	public static final int CERTIFICATION_FLAG_1 = 1;

	private SSAPI() {
	}

	public static String ssLoadCXKey(Context context) {
		return CertificateManager.loadCXKey(context);
	}

	/**
	 * Synchronized on the class, like the email and open-book methods, so these calls do not
	 * overlap with each other.
	 */
	public synchronized static boolean ssAuthorizeAppWithCXKey(Context context, String cxKey,int certificationFlag) {
		return CertificateManager.ssCertificate(context, cxKey, certificationFlag);
	}

	public synchronized static boolean ssSetUserDocDeliverMailAddress(Context context, String email) {
		if(CertificateManager.ssCertified(context, CERTIFICATION_FLAG_0)){
			// Returns the result of the email update only when certified with flag 0.
			return CertificateManager.updateEmail(context, email);
		}
		return false;
	}

	/*
	 * 本地资源
	 */
	/**
	 * 通过文件路径打开书籍
	 * 
	 * @param context
	 * @param path
	 *            打开的文件路径
	 */
	public synchronized static void ssOpenBook(Context context, Uri path) {
		if (CertificateManager.ssCertified(context , CERTIFICATION_FLAG_0)) {
			Intent intent = new Intent(context,ReaderEx4Phone.class);
			// The file URI is passed as the VIEW intent's data.
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(path);
			context.startActivity(intent);
		}
	}

	/**
	 * 批量导入文件，一次性导入多本书籍
	 * 
	 * @param context
	 * @param parentFolder
	 *            所有导入书籍的父级目录
	 * @param importListener
	 *            导入进度监听器
	 */
	public static void ssImportAllBooksToBookShelfInForder(Context context, String parentFolder, ImportListener importListener) {
		if (CertificateManager.ssCertified(context, CERTIFICATION_FLAG_0)) {
			// When not certified no importer is created, so the listener receives no calls at all.
			BookImporter bookImporter = new BookImporter(context, parentFolder, importListener);
			bookImporter.start();
		}
	}

	/**
	 * 显示书籍列表界面
	 * 
	 * @param context
	 */
	public static void ssOpenBookShelfView(Context context) {
		if (CertificateManager.ssCertified(context,CERTIFICATION_FLAG_0)) {
			Intent intent = new Intent(context, BookShelf.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 显示资源馆界面
	 * 
	 * @param context
	 */
	public static void ssOpenBookStoreView(Context context) {
		if (CertificateManager.ssCertified(context,CERTIFICATION_FLAG_0)) {
			Intent intent = new Intent(context, ResourceActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 根据data 参数展示书籍详情界面
	 * 
	 * @param context
	 * @param data
	 */
	public static void ssShowBookDetailPage(Context context, String data) {
		if (CertificateManager.ssCertified(context,CERTIFICATION_FLAG_1)) {
			Intent intent = new Intent(context, BookDetailsActivity.class);
			// This overload sends a single string extra named data.
			intent.putExtra("data", data);
			context.startActivity(intent);
		}
	}

	/**
	 * 网络资源
	 */

	/**
	 * 根据dxid 和d 展示书籍详情界面
	 * 
	 * @param context
	 * @param ssid
	 *            dxid
	 * @param key
	 *            d
	 */
	public static void ssShowBookDetailPage(Context context, String ssid, String key) {
		if (CertificateManager.ssCertified(context,CERTIFICATION_FLAG_1)) {
			Intent intent = new Intent(context, BookDetailsActivity.class);
			Bundle b = new Bundle();
			b.putString("dxId", ssid);
			b.putString("d", key);
			// This overload wraps dxId and d in a Bundle stored under args, a different extra
			// layout from the single-string overload.
			intent.putExtra("args", b);
			context.startActivity(intent);
		}
	}

	/**
	 * 打开文献传递界面
	 * 
	 * @param context
	 * @param ssid
	 * @param key
	 */
	public static void ssOpenBookDeliverView(Context context, String ssid, String key) {
		if (CertificateManager.ssCertified(context,CERTIFICATION_FLAG_1)) {
			Intent intent = new Intent(context, DocumentTransferActivity.class);
			// The id and key are sent as separate top-level extras named ssId and d.
			intent.putExtra("ssId", ssid);
			intent.putExtra("d", key);
			context.startActivity(intent);
		}
	}
	
}
