/*
 * Callback with no arguments, telling implementers that the invite-friend data has changed.
 */
package com.zenbetec.express.observable;

/**
 * 接收邀请好友信息
 */
public interface OnInviteFriendChangeListener {
    void notifyDataSetChanged();
}
