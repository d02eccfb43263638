/*
 * Places frame-image parts inside host views that ViewRegistry looks up by id, and tracks each
 * created view under its part's id. addParts replaces any existing part with the same id, binds a
 * new view and registers this layer in PartsRegistry. It then either shows the part at once or
 * hands timing to scheduleVisibility; removeParts detaches the view and forgets it.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.app.view.FramesImageView;

/**
 * フレーム画像のパーツを表示するレイアウト 表示先はthetaIdで指定されたビュー
 *
 */
public class PartsFramesLayout extends PartsLayer {

    public PartsFramesLayout(Context context) {
        super(context);
    }

    @Override
    protected void addParts(final PartsInfo parts, final String thetaId) {
        // Removing first means re-adding an id replaces the old view instead of leaving it
        // attached.
        removeParts(parts.id);
        final FramesImageView view = createFramesView(thetaId);
        // A thetaId with no registered host view leaves the part unadded.
        if (view == null) {
            return;
        }
        view.bind(parts);
        putView(parts.id, view);
        PartsRegistry.register(parts.id, this);
        // visibleSince of 0 means show now; a positive since or until also schedules later
        // changes, so since 0 with until > 0 both shows and schedules.
        if (parts.visibleSince == 0) {
            showParts(parts.id);
        }
        if (parts.visibleSince > 0 || parts.visibleUntil > 0) {
            scheduleVisibility(parts, this);
        }
    }

    @Override
    protected void showParts(final String id) {
        final FramesImageView view = (FramesImageView) findView(id);
        if (view != null) {
            view.show();
        }
    }

    @Override
    protected void removeParts(final String id) {
        super.removeParts(id);
        final FramesImageView view = (FramesImageView) findView(id);
        if (view != null) {
            view.detach();
            dropView(id);
        }
    }

    private final FramesImageView createFramesView(final String thetaId) {
        final ViewGroup parentView = ViewRegistry.viewFor(thetaId);
        if (parentView == null) {
            return null;
        }
        final FramesImageView view = new FramesImageView(context);
        // Starts invisible so it appears only through showParts.
        view.setVisibility(View.INVISIBLE);
        parentView.addView(view);
        return view;
    }
}
