/*
 * A plain value holder passed through EventBus: senders fill id, isCollected or flag with the
 * setters, and receivers read id and isCollected back.
 */
package com.garteno.ybb.eventbus;

/**
 * EventBus 事件: 某条商品/资讯的收藏状态变了 (id + isCollected), 或购物车页要求其他页刷新 (flag "1" 刷新, "0" 不刷新).
 */
public class CollectedRefresh {

	private String id;
	private boolean isCollected;
	private String flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setIsCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
