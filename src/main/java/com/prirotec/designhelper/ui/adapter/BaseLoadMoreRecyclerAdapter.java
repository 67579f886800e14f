/*
 * Adds paging to a RecyclerView list: subclasses supply the data rows, and this class can add a
 * footer row that asks for more data. A footer is shown only when the adapter is built with a
 * presenter. Binding the last position while the state is FOOTER_LOAD_HAVE switches to loading and
 * calls the presenter's loadMoreData with the next page number. The caller then reports back
 * through addLoadMoreData, updateLoadMoreFailure, updateNoLoadMore or updateNoLoadMoreHideHint.
 * Each of these sets mCurrentState and refreshes the footer, whose text and height are chosen from
 * that state in onBindViewHolder.
 */
package com.prirotec.designhelper.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.presenter.BasePresenter;
import com.prirotec.designhelper.utils.ResourceUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public abstract class BaseLoadMoreRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    public static final int FOOTER_LOAD_LOADING = 100;
    public static final int FOOTER_LOAD_ERROR = 102;
    public static final int FOOTER_LOAD_NULL = 101;
    public static final int FOOTER_LOAD_HAVE = 103;
    public static final int FOOTER_LOAD_NOT_HAVE = 104;
    public static final int FOOTER_LOAD_LOAD_MORE_ERROR = 105;
    /**
     * Footer state, one of the FOOTER_LOAD_* codes; it decides both whether binding the last row
     * fires a page request and which text the footer shows.
     */
    protected int mCurrentState = FOOTER_LOAD_NULL;
    /**
     * Last page number requested; starting at 0 makes the first automatic request ask for page 1,
     * and a retry after a failure asks for this same number again.
     */
    private int mPage = 0;
    protected List<T> mDataBean;
    protected ItemClickListener mItemClickListener;
    protected Context mContext;
    protected final int ITEM_TYPE_NORMAL = 0;
    protected final int ITEM_TYPE_LOAD_MORE = 100;
    /**
     * Set only by the presenter constructor; when true, one extra footer row follows the data
     * rows.
     */
    private boolean isShowLoadMoreItem = false;
    protected BasePresenter mPresenter;
    private int mMoreTvColor = Color.WHITE;
    /**
     * Batch-size threshold: a batch at least this long means more pages may follow.
     */
    private int mLoadMoreSize = 20;

    public BaseLoadMoreRecyclerAdapter(Context context, List<T> dataBeans) {
        mContext = context;
        mDataBean = dataBeans;
        // Uses the threshold in force at construction, which is 20, so a later setLoadMoreSize
        // call does not affect this check. Example: 25 initial rows give FOOTER_LOAD_HAVE, 8 give
        // FOOTER_LOAD_NOT_HAVE.
        if (dataBeans != null && dataBeans.size() >= mLoadMoreSize) {
            mCurrentState = FOOTER_LOAD_HAVE;
        } else {
            mCurrentState = FOOTER_LOAD_NOT_HAVE;
        }
    }

    public BaseLoadMoreRecyclerAdapter(Context context, List<T> dataBeans, BasePresenter basePresenter) {
        this(context, dataBeans);
        mPresenter = basePresenter;
        isShowLoadMoreItem = true;
    }

    public void addLoadMoreData(List<T> dataBean) {
        addLoadMoreData(dataBean, mLoadMoreSize);
    }

    public void setMoreTvColor(int color) {
        this.mMoreTvColor = color;
    }

    public void setLoadMoreSize(int loadMoreSize) {
        mLoadMoreSize = loadMoreSize;
    }

    public void addLoadMoreData(List<T> dataBean, int moreLoadPage) {
        // A full batch keeps paging on; a short one ends it with the no-more-data hint. With
        // moreLoadPage 20, a batch of 20 gives FOOTER_LOAD_HAVE, while 7 rows or an empty batch
        // give FOOTER_LOAD_NULL.
        if (dataBean.size() >= moreLoadPage) {
            mCurrentState = FOOTER_LOAD_HAVE;
        } else {
            mCurrentState = FOOTER_LOAD_NULL;
        }
        if (mDataBean == null) {
            // The given list is kept by reference, so later addAll calls also change the caller's
            // list.
            mDataBean = dataBean;
            notifyDataSetChanged();
        } else {
            // The new rows go in before the footer, when one is shown.
            int length = mDataBean.size();
            mDataBean.addAll(dataBean);
            notifyItemRangeInserted(length, dataBean.size());
            // the footer shows the new state
            if (isShowLoadMoreItem)
                notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Shows the failure text; tapping the footer then retries the same page number.
     */
    public void updateLoadMoreFailure() {
        mCurrentState = FOOTER_LOAD_LOAD_MORE_ERROR;
        notifyItemChanged(getItemCount() - 1);
    }

    public void updateNoLoadMore() {
        mCurrentState = FOOTER_LOAD_NULL;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Unlike updateNoLoadMore, this state collapses the footer completely when the list is short
     * (see onBindViewHolder).
     */
    public void updateNoLoadMoreHideHint() {
        mCurrentState = FOOTER_LOAD_NOT_HAVE;
        notifyItemChanged(getItemCount() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.load_more, viewGroup, false);
            final LoadMoreViewHolder loadMoreHolder = new LoadMoreViewHolder(view);
            // Only the error state reacts to taps. The state moves to loading before the request,
            // so a second tap does nothing until the result is reported. The text is set directly
            // on the holder because nothing triggers a rebind.
            loadMoreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCurrentState == FOOTER_LOAD_LOAD_MORE_ERROR) {
                        mCurrentState = FOOTER_LOAD_LOADING;
                        if (mPresenter != null) {
                            mPresenter.loadMoreData(mPage);
                        }
                        loadMoreHolder.mTvTitle.setText(ResourceUtils.hcString(R.string.load_more_loading));
                    }
                }
            });
            return loadMoreHolder;
        } else {
            return createItemView(viewGroup, viewType);
        }
    }

    protected abstract RecyclerView.ViewHolder createItemView(@NonNull ViewGroup viewGroup, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding the last position, whether footer or data row, triggers the next page. Switching
        // to FOOTER_LOAD_LOADING first stops later binds of the same row from sending duplicate
        // requests. Because the counter is incremented before use, requests go out as pages 1, 2,
        // 3.
        if (mCurrentState == FOOTER_LOAD_HAVE && position == getItemCount() - 1) {
            mCurrentState = FOOTER_LOAD_LOADING;
            int page = ++mPage;
            if (mPresenter != null) {
                mPresenter.loadMoreData(page);
            }
        }
        if (getItemViewType(position) == ITEM_TYPE_LOAD_MORE) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadMoreHolder.mTvTitle.getLayoutParams();
            // The 40dp height is reset on every bind because a recycled footer may have been
            // collapsed to 0 below.
            layoutParams.height = AutoSizeUtils.dp2px(mContext, 40);
            if (mCurrentState == FOOTER_LOAD_LOADING) {
                loadMoreHolder.mTvTitle.setText(ResourceUtils.hcString(R.string.load_more_loading));
            } else if (mCurrentState == FOOTER_LOAD_NULL) {
                loadMoreHolder.mTvTitle.setText(ResourceUtils.hcString(R.string.load_more_no_data_tips));
            } else if (mCurrentState == FOOTER_LOAD_LOAD_MORE_ERROR) {
                loadMoreHolder.mTvTitle.setText(ResourceUtils.hcString(R.string.load_more_failure));
            } else if (mCurrentState == FOOTER_LOAD_NOT_HAVE) {
                // The count includes the footer, so up to four data rows collapse the footer to
                // zero height, and five or more show the no-data hint. Example: 3 rows give a
                // count of 4 and a hidden footer.
                if (getItemCount() > 5) {
                    loadMoreHolder.mTvTitle.setText(ResourceUtils.hcString(R.string.load_more_no_data_tips));
                } else {
                    loadMoreHolder.mTvTitle.setText("");
                    layoutParams.height = AutoSizeUtils.dp2px(mContext, 0);
                }
            }
            // Needed so a changed height takes effect.
            loadMoreHolder.mTvTitle.requestLayout();
        } else {
            bindItemView((V) holder, position);
        }
    }

    protected abstract void bindItemView(@NonNull V holder, int position);

    @Override
    public int getItemViewType(int position) {
        // When enabled, the footer always takes the last position; every other position is typed
        // by the subclass's getItemType.
        if (isShowLoadMoreItem && position == getItemCount() - 1) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return getItemType(position);
    }

    protected abstract int getItemType(int position);

    @Override
    public int getItemCount() {
        if (mDataBean != null) {
            if (isShowLoadMoreItem) {
                return mDataBean.size() + 1;
            } else {
                return mDataBean.size();
            }
        } else {
            return 0;
        }
    }

    public T getItem(int position) {
        if (mDataBean != null) {
            // The position must be a data index; the footer's index is one past the end of the
            // list.
            return mDataBean.get(position);
        }
        return null;
    }

    public List<T> getDataBean() {
        return mDataBean;
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;

        public LoadMoreViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.load_more_title);
            // The color is read when the holder is created, so setMoreTvColor only affects footers
            // created after the call.
            mTvTitle.setTextColor(mMoreTvColor);
        }
    }

    public interface ItemClickListener {
        void onItemClickListener(int position, View view);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }
}
