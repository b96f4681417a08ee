/*
 * Plain serializable holder for a bound account's nickname, openid and unionid. It has no parser,
 * so callers fill it through the setters before it is stored locally and read back.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

/**
 * 绑定的微信账户，保存在本地，提现时使用
 */
public class WeiXinUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickname;
	private String openid;
	private String unionid;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
