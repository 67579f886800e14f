/*
 * Drives a screen's load states by switching between a content view and the loading, error and
 * empty children of a state layout, and routes request results by mIsRefresh and mPage. First-page
 * results change the full-screen state, refresh failures go to the BaseView callbacks, and
 * later-page outcomes go to the abstract loadMoreFailure and onNoLoadMore. The showLoading
 * variants record mIsRefresh and mPage before a request, and the updateState overloads read them
 * when the reply arrives, so a request's showLoading call should precede its updateState call.
 */
package com.prirotec.designhelper.presenter;

import android.view.View;
import android.widget.TextView;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.impl.BaseHttpCallBack;
import com.prirotec.designhelper.impl.BaseView;
import com.prirotec.designhelper.model.BaseModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class BaseParentPresenter implements BaseHttpCallBack {

	/**
	 * Values for updateState(int); mCurrState starts at STATE_LOADING, but the constructor
	 * switches to STATE_SUCCEED at once.
	 */
	public static final int STATE_ERROR = -1;
	public static final int STATE_EMPTY = 0;
	public static final int STATE_SUCCEED = 2;
	public static final int STATE_LOADING = 1;

	protected SmartRefreshLayout mSmartRefreshLayout;
	protected BaseView mView;
	protected boolean mIsRefresh = false;
	protected int mCurrState = STATE_LOADING;
	/**
	 * Page of the current request; several checks treat values below 1 as the first page while the
	 * list and model overloads of updateState test for exactly 0, and every check treats values
	 * above 0 as load-more.
	 */
	protected int mPage = 0;
	View loadingView;
	View succeedView;
	View errorView;
	View emptyView;
	View stateLayout;

	protected BaseParentPresenter(BaseView view, View stateLayout, View succeedView) {
		this(stateLayout, succeedView);
		mView = view;
	}

	/**
	 * Each child lookup may return null and every later use is null-guarded, so a state layout may
	 * omit any of them. Starting in STATE_SUCCEED shows succeedView until a load begins.
	 */
	protected BaseParentPresenter(View stateLayout, View succeedView) {
		this.succeedView = succeedView;
		this.stateLayout = stateLayout;
		loadingView = stateLayout.findViewById(R.id.include_progress_loading);
		errorView = stateLayout.findViewById(R.id.include_error_layout);
		emptyView = stateLayout.findViewById(R.id.include_empty_layout);
		updateState(STATE_SUCCEED);

		if (errorView != null) {
			errorView.setOnClickListener(v -> {
				anewLoad();
				updateState(STATE_LOADING);
			});
		}
		if (emptyView != null) {
			View retryBtn = emptyView.findViewById(R.id.include_empty_btn_retry);
			if (retryBtn != null) {
				retryBtn.setOnClickListener(v -> {
					updateState(STATE_LOADING);
					anewLoad();
				});
			}
		}
	}

	protected abstract void anewLoad();

	public abstract void loadMoreFailure(int page);

	public abstract void onNoLoadMore(int page);


	public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
		this.mSmartRefreshLayout = smartRefreshLayout;
	}

	/**
	 * Both BaseHttpCallBack failures go through the refresh and page routing, then stop any
	 * refresh animation.
	 */
	@Override
	public void onHttpException(int code, String msg) {
		showHttpError(code, msg);
		if (mSmartRefreshLayout != null)
			mSmartRefreshLayout.finishRefresh();
	}

	@Override
	public void onGetDataFailure(String msg) {
		showRefreshError(msg);
		if (mSmartRefreshLayout != null)
			mSmartRefreshLayout.finishRefresh();
	}

	public boolean isLoading() {
		return mCurrState == STATE_LOADING;
	}

	public void setEmptyViewHint(String hint) {
		if (emptyView != null) {
			TextView hintTv = emptyView.findViewById(R.id.include_empty_tv_hint);
			if (hintTv != null)
				hintTv.setText(hint);
		}
	}

	public void hideEmptyRetryBtn() {
		if (emptyView != null) {
			View retryBtn = emptyView.findViewById(R.id.include_empty_btn_retry);
			if (retryBtn != null) {
				retryBtn.setVisibility(View.GONE);
			}
		}
	}

	public void setErrorViewRetryVisibility(int visibility) {
		if (errorView != null) {
			TextView errTipsTv = errorView.findViewById(R.id.include_error_btn_retry);
			if (errTipsTv != null)
				errTipsTv.setVisibility(visibility);
		}
	}

	/**
	 * Sets mCurrState and shows only the view matching it; a value outside the four constants
	 * hides all four views.
	 */
	public void updateState(int state) {
		if (mSmartRefreshLayout != null)
			mSmartRefreshLayout.finishRefresh();
		mCurrState = state;
		if (succeedView != null)
			succeedView.setVisibility(state == STATE_SUCCEED ? View.VISIBLE : View.GONE);
		if (loadingView != null)
			loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (errorView != null)
			errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
		if (emptyView != null)
			emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns true when the full-screen error view was shown, false when a refresh was in progress
	 * and only the loading view was hidden.
	 */
	protected boolean showError() {
		if (!mIsRefresh) {
			updateState(STATE_ERROR);
		} else {
			hideLoading();
		}
		return !mIsRefresh;
	}

	/**
	 * Refresh goes to the view callback, the first page shows the error view, and later pages
	 * report a load-more failure; both callbacks only when mView is set.
	 */
	protected void showRefreshError(String msg) {
		if (mIsRefresh) {
			hideLoading();
			if (mView != null)
				mView.onRefreshFailure(msg);
		} else {
			if (mPage < 1)
				updateState(STATE_ERROR);
			else if (mView != null)
				loadMoreFailure(mPage);
		}
	}

	protected void showHttpError(int code, String msg) {
		if (mIsRefresh) {
			hideLoading();
			if (mView != null)
				mView.onHttpException(msg);
		} else {
			if (mPage < 1)
				updateState(STATE_ERROR);
			else if (mView != null)
				loadMoreFailure(mPage);
		}
	}

	/**
	 * @param isRefresh 是否下拉刷新
	 */
	protected void showLoading(boolean isRefresh) {
		// With a page already above 0, mPage is kept and passed on, so load-more never shows the
		// full-screen loading view.
		if (mPage > 0) {
			showLoading(isRefresh, mPage);
			return;
		}
		mIsRefresh = isRefresh;
		if (!isRefresh)
			updateState(STATE_LOADING);
	}

	/**
	 * @param isRefresh 是否下拉刷新
	 */
	protected void showLoading(boolean isRefresh, int page) {
		mIsRefresh = isRefresh;
		mPage = page;
		if (!isRefresh&&mPage<1)
			updateState(STATE_LOADING);
	}

	/**
	 * Unlike updateState, this only reveals the loading view and leaves the content, error and
	 * empty views as they are; hideLoading marks STATE_SUCCEED without revealing succeedView.
	 */
	public void showLoading() {
		mCurrState = STATE_LOADING;
		if (loadingView != null)
			loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		mCurrState = STATE_SUCCEED;
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

	/**
	 * On the first page (below 1) code is taken as a STATE value; later pages react only to
	 * STATE_ERROR.
	 */
	protected void updateState(int code, int page) {
		mPage = page;
		if (mPage <1) {
			updateState(code);
		} else if (code == STATE_ERROR&&mView!=null) {
			loadMoreFailure(mPage);
		}
	}

	/**
	 * Here code is a reply code, with 200 meaning success. Example: 200 with an empty list on page
	 * 0 shows the empty view and returns false; 500 on page 2 returns false and calls
	 * onNoLoadMore(2), not loadMoreFailure.
	 */
	protected boolean updateState(int code, int page, List list) {
		boolean success;
		mPage = page;
		if (code == 200) {
			if (list != null && list.size() >= 1) {
				success = true;
				if (mPage == 0) {
					updateState(STATE_SUCCEED);
				}
			} else {
				success = false;
				if (mPage == 0)
					updateState(STATE_EMPTY);
			}
		} else {
			success = false;
			if (page == 0)
				updateState(STATE_ERROR);
		}
		//判断为非下拉刷新且没有加载到数据
		if (mPage > 0 && !success) {
			onNoLoadMore(mPage);
		}
		return success;
	}

	/**
	 * Uses the stored mPage; a non-empty list shows succeedView even on later pages.
	 */
	protected boolean updateState(List list) {
		boolean success;
		if (list != null && list.size() >= 1) {
			success = true;
			updateState(STATE_SUCCEED);
		} else {
			success = false;
			if (mPage == 0)
				updateState(STATE_EMPTY);
		}
		//判断为非下拉刷新且没有加载到数据
		if (mPage > 0 && !success) {
			onNoLoadMore(mPage);
		}
		return success;
	}

	/**
	 * @param baseModel 数据源
	 */
	protected boolean updateState(BaseModel baseModel) {
		// On page 0: null data gives the empty view and false, an empty list gives the empty view
		// but true, other data with code 200 gives success, and any other code gives the error
		// view. baseModel must not be null.
		if (mPage == 0) {
			if (baseModel.getCode() == 200) {
				if (baseModel.getData() == null) {
					updateState(STATE_EMPTY);
					return false;
				}
				if (baseModel.getData() != null && baseModel.getData() instanceof List && ((List) baseModel.getData()).size() < 1) {
					updateState(STATE_EMPTY);
					return true;
				}
				updateState(STATE_SUCCEED);
				return true;
			}
			updateState(STATE_ERROR);
			return false;
		}
		// Other pages delegate with mPage unchanged; the delegate calls back here only for page 0,
		// so the two methods cannot loop.
		return updateState(baseModel, mPage);
	}

	protected boolean updateState(BaseModel baseModel, int page) {
		boolean success;
		mPage = page;
		if (mPage == 0) {
			success = updateState(baseModel);
		} else {
			// Later pages leave the view state alone; success needs code 200, non-null data and,
			// for a list, at least one element, so an empty list on page 3 returns false and calls
			// onNoLoadMore(3).
			success = baseModel.getCode() == 200 && baseModel.getData() != null;
			if (success && baseModel.getData() instanceof List)
				success = ((List) baseModel.getData()).size() >= 1;
		}
		//判断为非下拉刷新且没有加载到数据
		if (mPage > 0 && !success) {
			onNoLoadMore(mPage);
		}
		return success;
	}

	public void setIsRefresh(boolean isRefresh) {
		mIsRefresh = isRefresh;
	}

	public boolean getIsRefresh() {
		return mIsRefresh;
	}
}
