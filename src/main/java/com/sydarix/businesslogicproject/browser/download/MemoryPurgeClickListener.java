/*
 * On a click of the memory figure, starts one purge run. It blocks repeat clicks, seeds the
 * countdown from the shown percentage, posts the countdown runnable and starts a cleanup thread.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;

final class MemoryPurgeClickListener implements View.OnClickListener {
    MemoryPurgeClickListener(MemoryPurgeFragment owner) {
        this.owner = owner;
    }

    final MemoryPurgeFragment owner;

    public final void onClick(View v) {
        if (owner.canPurge) {
            owner.canPurge = false;
            // The text must be plain digits written by refreshMemory; "63" starts the countdown at
            // 63.
            owner.countdown = Integer.parseInt("" + owner.memoryText.getText());
            owner.purgeDone = false;
            owner.memoryText.post(owner.new PurgeCountdown());
            new Thread(new ProcessCleanupTask(this)).start();
        }
    }
}
