/*
 * Applies memory-purge updates. Message 0 refreshes the memory display and re-enables purging;
 * message 1 redraws the progress image and text from countdown. Other codes are ignored.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.os.Handler;
import android.os.Message;

class PurgeHandler extends Handler {
	PurgeHandler(MemoryPurgeFragment fragment) {
		owner = fragment;
	}

	final MemoryPurgeFragment owner;

	/*
	 * UI线程处理回调消息的入口方法
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) { // 根据消息对应的标识赋值内容
		case 0:
			owner.refreshMemory();
			owner.canPurge = true;
			break;
		case 1:
			owner.purgeProgressView.setImageBitmap(MemoryPurgeFragment
					.drawProgressBitmap(owner.progressBitmap, owner.countdown));
			owner.memoryText.setText(owner.countdown + "");
			break;
		}
	}
}
