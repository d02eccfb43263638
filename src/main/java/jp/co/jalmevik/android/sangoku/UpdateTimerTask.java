/*
 * Checks DownloadHandler.loading on each timer tick and passes the tick on through a Handler; new
 * Handler() binds to the Looper of the thread that constructs it, so that thread decides where
 * onTick runs.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Handler;

import java.util.TimerTask;

// 読み込み中はメインスレッドでリスナーを呼び、終わったらタイマーを止める
public class UpdateTimerTask extends TimerTask {
    private TimerListener listener_;
    private Handler handler_;
    public UpdateTimerTask(TimerListener listener){
        listener_ = listener;
        handler_ = new Handler();
    }
    @Override
    public void run(){
        if(!DownloadHandler.loading){
            // cancel stops only this task; the Timer itself keeps running.
            this.cancel();
            return;
        }
        handler_.post(new Runnable() {
            @Override
            public void run() {
                listener_.onTick();
            }
        });
    }
}
