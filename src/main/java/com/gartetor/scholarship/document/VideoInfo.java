/*
 * Carries one lecture video found by the video search as nine plain strings, among them its title,
 * introduction, subtitles, keyword, picture link and video link. Each setter stores the value it
 * is given unchanged, null included, and no field depends on another.
 */
package com.gartetor.scholarship.document;

/**
 * A lecture video of the video search.
 */
public class VideoInfo {

	private String catedoc;
	private String dxid;
	private String introduction;
	private String keyword;
	private String other;
	private String picurl;
	private String subtitles;
	private String videolink;
	private String videotitle;

	public void setCatedoc(String catedoc) {
		this.catedoc = catedoc;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setSubtitles(String subtitles) {
		this.subtitles = subtitles;
	}

	public void setVideolink(String videolink) {
		this.videolink = videolink;
	}

	public void setVideotitle(String videotitle) {
		this.videotitle = videotitle;
	}
}
