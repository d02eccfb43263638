/*
 * Manages image views for parts, each placed in the container that ViewRegistry returns for a
 * task. addParts replaces any view with the same id, creates an invisible HFImageView and binds
 * the part. It then stores the view, registers this manager, and either shows the view now or
 * schedules visibility times. removeParts clears the base-class state, then detaches and drops the
 * view.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.app.view.HFImageView;

public class PartsViewManager extends PartsLayer {

	public PartsViewManager(Context context){
		super(context);
	}
	
	@Override
	protected void addParts(PartsInfo parts, String task) {
		// Removing first means a re-added id never leaves its old view attached.
		removeParts(parts.id);
		
		HFImageView view = createView(task);
		// The view is null when the task has no container; then nothing is stored, registered or
		// scheduled.
		if (view != null){
			view.bind(parts);
			putView(parts.id, view);

			PartsRegistry.register(parts.id, this);
			// no start time: show right away
			if (parts.visibleSince.longValue() == 0){
				showParts(parts.id);
			}
			
			// For example, visibleSince 0 with visibleUntil 5000 shows the view now and also
			// schedules it. A positive visibleSince leaves the view invisible until the schedule
			// shows it.
			if (parts.visibleSince > 0 || parts.visibleUntil > 0){
				scheduleVisibility(parts, this);
			}
		}
	}
	
	@Override
	protected void showParts(String id) {
		HFImageView v = (HFImageView)findView(id);
		if (v != null){
			v.show();
		}
	}
	
	@Override
	protected void removeParts(String id) {
		super.removeParts(id);
		
		HFImageView v = (HFImageView)findView(id);
		if (v != null){
			v.detach();
			dropView(id);
		}
	}

	private final HFImageView createView(String task){
		ViewGroup vg = ViewRegistry.viewFor(task);
		if (vg == null){
			return null;
		} else {
			HFImageView v = new HFImageView(context);
			// The view starts invisible so that it stays hidden until showParts runs.
			v.setVisibility(View.INVISIBLE);
			vg.addView(v);
			return v;
		}
	}
}
