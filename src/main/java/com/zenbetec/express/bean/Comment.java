/*
 * Holds one comment's avatar, publish time, title, content and client code; it has no parser and
 * is filled only through setters.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

/**
 * 评论（旧版评论列表的一项）
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 头像地址 */
	private String face;
	/** 发表时间，如"2015-03-01 12:00:00" */
	private String pubDate;
	private String title;
	private String content;
	/** 发表的客户端：2 手机，3 Android，4 iPhone，5 Windows Phone */
	private int appClient;

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAppClient() {
		return appClient;
	}

	public void setAppClient(int appClient) {
		this.appClient = appClient;
	}
}
