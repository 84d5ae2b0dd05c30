package com.sj.catalogviewer.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * Frame holding one GridView that fills it. Callers reach the grid through getRefreshableView();
 * the pull labels are only kept (no pull gesture).
 */
public class PullToRefresh_GridView extends FrameLayout {
	private GridView gridView = null;
	private String pullLabel = "";
	private String releaseLabel = "";
	private String refreshingLabel = "";

	public PullToRefresh_GridView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefresh_GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gridView = new GridView(context);
		// Callers size the columns with setColumnWidth only, so the count follows the width.
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		gridView.setGravity(Gravity.CENTER);
		gridView.setCacheColorHint(0);
		addView(gridView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public GridView getRefreshableView() {
		return gridView;
	}

	public void setPullLabel(String label) {
		pullLabel = label;
	}

	public void setReleaseLabel(String label) {
		releaseLabel = label;
	}

	public void setRefreshingLabel(String label) {
		refreshingLabel = label;
	}
}
