/*
 * Only forwards run to owner.loadAppData; the code that posts it decides when it runs.
 */
package com.talretor.hb.wififreephone.ui;

/**
 * 应用页的数据加载, 在界面布局完成后运行
 */
class LoadDataTask implements Runnable {
	final MaxAppScreen owner;

	LoadDataTask(MaxAppScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadAppData();
	}
}
