/*
 * Timer task that refreshes a TimerTextView on each tick. It posts the redraw to the Handler of
 * the thread that built the task, because the timer runs on its own thread.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Handler;

import java.util.TimerTask;

import jp.co.jalmevik.android.app.view.TimerTextView;

public class TimerTextTask extends TimerTask{
	private TimerTextView view;
	private Handler handler;
	
	public TimerTextTask(TimerTextView view){
		this.view = view;
		this.handler = new Handler();
	}
	
	@Override
	public void run(){
		
		this.handler.post(new Runnable(){
			 @Override
			 public void run(){
				 view.refresh(); //再描画
			 }
		});
	}
}
