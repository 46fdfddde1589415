package com.i3q.i3qbike.bean;

/**
 * updatetime has no accessors.
 */
public class WalletDetail {

	String updatetime;//时间
	String money;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
