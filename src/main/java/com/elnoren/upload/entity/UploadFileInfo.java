package com.elnoren.upload.entity;

/**
 * A file queued for upload: its id, local path and type, the descriptive fields sent with it,
 * and the URL it is posted to. Only uid, title, autor, localpath and type are kept in the upload
 * table.
 */
public class UploadFileInfo {
	private String upid;
	private String title;
	private String autor;
	private String localPath;
	private int fileType;
	private String booksource;
	private String abstracts;
	private String uploadUrl;

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getBooksource() {
		return booksource;
	}

	public void setBooksource(String booksource) {
		this.booksource = booksource;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
}
