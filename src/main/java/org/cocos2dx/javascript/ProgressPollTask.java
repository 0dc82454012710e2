package org.cocos2dx.javascript;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer tick that polls the download progress; the timer is passed on so a finished download can
 * cancel it.
 */
class ProgressPollTask extends TimerTask {

    final DownloadUtils downloadUtils;
    final Timer timer;

    ProgressPollTask(DownloadUtils downloadUtils, Timer timer) {
        this.downloadUtils = downloadUtils;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The timer goes along so checkStatus can cancel it once the download is finished.
        downloadUtils.checkStatus(timer);
    }
}
