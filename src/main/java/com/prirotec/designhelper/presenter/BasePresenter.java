/*
 * Connects the parent's load-more callbacks to a BaseLoadMoreRecyclerAdapter: loadMoreFailure and
 * onNoLoadMore update it, and do nothing while no adapter is set, as after the two constructors
 * that take none.
 */
package com.prirotec.designhelper.presenter;

import android.view.View;

import com.prirotec.designhelper.impl.BaseView;
import com.prirotec.designhelper.ui.adapter.BaseLoadMoreRecyclerAdapter;

public abstract class BasePresenter extends BaseParentPresenter {
	private BaseLoadMoreRecyclerAdapter mLoadMoreRvAdapter;

	public void setLoadMoreRvAdapter(BaseLoadMoreRecyclerAdapter adapter) {
		this.mLoadMoreRvAdapter = adapter;
	}

	protected BasePresenter(BaseView view, View stateLayout, View succeedView, BaseLoadMoreRecyclerAdapter adapter) {
		super(view, stateLayout, succeedView);
		this.mLoadMoreRvAdapter = adapter;
	}

	protected BasePresenter(View stateLayout, View succeedView) {
		super(stateLayout, succeedView);
	}

	protected BasePresenter(BaseView view, View stateLayout, View succeedView) {
		super(view, stateLayout, succeedView);
	}

	/**
	 * mPage is set before anewLoad(page) runs, so the subclass's request and the later updateState
	 * calls see the same page.
	 */
	public void loadMoreData(int page) {
		mPage = page;
		anewLoad(page);
	}

	@Override
	public void loadMoreFailure(int page) {
		if (mLoadMoreRvAdapter != null)
			mLoadMoreRvAdapter.updateLoadMoreFailure();
	}

	@Override
	public void onNoLoadMore(int page) {
		if (mLoadMoreRvAdapter != null)
			mLoadMoreRvAdapter.updateNoLoadMore();
	}

	protected abstract void anewLoad(int page);

	/**
	 * Full reloads, including the error and empty retry taps, restart from page 0.
	 */
	@Override
	protected void anewLoad() {
		anewLoad(0);
	}
}
