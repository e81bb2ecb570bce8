package com.zenlevex.lib.sdk;

/**
 * 批量导入书籍的进度监听器。
 */
public interface ImportListener {

	/**
	 * 导入开始
	 * 
	 * @param filePath
	 *            根路径
	 */
	public void onImportStarted(String filePath);

	/**
	 * 导入进度显示
	 * 
	 * @param filePath
	 *            根路径
	 * @param totalBooks
	 *            书目数
	 */
	public void onUpdateProgress(String filePath, int totalBooks);

	/**
	 * 导入完成
	 * 
	 * @param filePath
	 *            根路径
	 * @param totalBooks
	 *            书目数
	 */
	public void onImportComplete(String filePath, int totalBooks);

	/**
	 * 导入取消
	 * 
	 * @param filePath
	 */
	public void onImportCancelled(String filePath);

}
