/*
 * Exercises BasePresenter and BaseLoadMoreRecyclerAdapter on a screen the test builds itself:
 * setUp puts a RecyclerView and the include_state layout (spinner, error and empty views) into a
 * FrameLayout shown by UseTutorialActivity. ListPresenter records every page anewLoad is asked for
 * and exposes the protected state, loading and failure paths; its BaseView collects failure
 * messages in refreshFailures. shownState reads which state views and the list are visible as one
 * string, and footer and footerState read the adapter's footer row and its private state. The
 * tests cover how first-page results pick the view, where each kind of failure goes, and how the
 * footer pages and ends.
 */
package com.prirotec.designhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prirotec.designhelper.impl.BaseView;
import com.prirotec.designhelper.model.BaseModel;
import com.prirotec.designhelper.presenter.BaseParentPresenter;
import com.prirotec.designhelper.presenter.BasePresenter;
import com.prirotec.designhelper.ui.activity.UseTutorialActivity;
import com.prirotec.designhelper.ui.adapter.BaseLoadMoreRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The list-screen base classes: state views, paging and the load-more footer (job 16). */
public class ListBaseTest extends AppTestCase {

    private Activity activity;
    private View stateLayout;
    private RecyclerView list;
    /**
     * Messages handed to the BaseView callbacks, in order; a failed pull refresh must land here
     * rather than show the error view.
     */
    private final List<String> refreshFailures = new ArrayList<>();

    /** A list screen's presenter: remembers the pages it was asked for. */
    private class ListPresenter extends BasePresenter {
        /**
         * Each page number passed to anewLoad, in call order, so tests can check that retries and
         * the footer ask for the right page.
         */
        final List<Integer> loads = new ArrayList<>();

        ListPresenter() {
            super(new BaseView() {
                @Override
                public void onRefreshFailure(String msg) {
                    refreshFailures.add(msg);
                }

                @Override
                public void onHttpException(String msg) {
                    refreshFailures.add(msg);
                }
            }, stateLayout, list);
        }

        @Override
        protected void anewLoad(int page) {
            loads.add(page);
        }

        /**
         * The returned flag is asserted by the tests: it is false for an empty first page or a
         * non-200 code, true for a 200 with rows.
         */
        boolean state(int code, int page, List<?> data) {
            return updateState(code, page, data);
        }

        /**
         * Parsing a BaseModel lets the shape of data vary: with no data the result is false and
         * the empty view shows; an empty array gives true but still shows the empty view; an
         * object shows the list.
         */
        boolean state(String json) {
            return updateState(new Gson().fromJson(json, BaseModel.class));
        }

        /** Built without a view, as the two-argument constructor leaves it. */
        ListPresenter(View stateLayout) {
            super(stateLayout, list);
        }

        /**
         * Loading is shown first for the given refresh flag and page, so the failure that follows
         * is handled against that page.
         */
        void failRefresh(boolean isRefresh, int page) {
            showLoading(isRefresh, page);
            showRefreshError("offline");
        }

        void failHttp(boolean isRefresh, int page) {
            showLoading(isRefresh, page);
            onHttpException(500, "offline");
        }
    }

    /**
     * Each row is a plain TextView showing its string, all of one type; the base class adds the
     * footer row, so 20 rows give 21 items.
     */
    private static class ListAdapter extends BaseLoadMoreRecyclerAdapter<String, RecyclerView.ViewHolder> {
        ListAdapter(Activity activity, List<String> rows, BasePresenter presenter) {
            super(activity, rows, presenter);
        }

        @Override
        protected RecyclerView.ViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        protected void bindItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }

        @Override
        protected int getItemType(int position) {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Before
    public void setUp() {
        activity = start(UseTutorialActivity.class, null);
        FrameLayout screen = new FrameLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator, inserted rows are laid out at once, so footer() sees the final
        // children.
        list.setItemAnimator(null);
        screen.addView(list);
        // With attachToRoot true, inflate returns the parent, so stateLayout is the FrameLayout
        // itself; findViewById on it still reaches the included state views.
        stateLayout = LayoutInflater.from(activity).inflate(R.layout.include_state, screen, true);
        activity.setContentView(screen);
    }

    /**
     * Appends the entry names of the visible state views in a fixed order, then "list" if the
     * RecyclerView is visible: "list" alone means only the list shows, and "include_empty_layout"
     * means the empty view shows and the list is hidden.
     */
    private String shownState() {
        String shown = "";
        for (int id : new int[] {R.id.include_progress_loading, R.id.include_error_layout, R.id.include_empty_layout}) {
            if (stateLayout.findViewById(id).getVisibility() == View.VISIBLE) {
                shown += activity.getResources().getResourceEntryName(id);
            }
        }
        return list.getVisibility() == View.VISIBLE ? shown + "list" : shown;
    }

    @Test
    public void firstPageResultsPickTheStateView() {
        ListPresenter presenter = new ListPresenter();
        // Before any result, only the list is visible.
        assertEquals("list", shownState());
        assertFalse(presenter.state(200, 0, Collections.emptyList()));
        assertEquals("include_empty_layout", shownState());
        assertTrue(presenter.state(200, 0, Collections.singletonList("a")));
        assertEquals("list", shownState());
        // A non-200 code shows the error view even when rows came with it.
        assertFalse(presenter.state(500, 0, Collections.singletonList("a")));
        assertEquals("include_error_layout", shownState());

        assertFalse("no data", presenter.state("{\"code\":200}"));
        assertEquals("include_empty_layout", shownState());
        assertTrue("an empty list", presenter.state("{\"code\":200,\"data\":[]}"));
        assertEquals("include_empty_layout", shownState());
        assertTrue(presenter.state("{\"code\":200,\"data\":{\"id\":1}}"));
        assertEquals("list", shownState());

        // retry from the error view and from the empty view reload page 0 behind the spinner
        presenter.updateState(BaseParentPresenter.STATE_ERROR);
        stateLayout.findViewById(R.id.include_error_layout).performClick();
        assertEquals("include_progress_loading", shownState());
        presenter.updateState(BaseParentPresenter.STATE_EMPTY);
        stateLayout.findViewById(R.id.include_empty_btn_retry).performClick();
        assertEquals("include_progress_loading", shownState());
        assertEquals("[0, 0]", presenter.loads.toString());
    }

    @Test
    public void failuresGoToTheRefreshTheErrorViewOrTheFooter() {
        ListPresenter presenter = new ListPresenter();
        ListAdapter adapter = new ListAdapter(activity, new ArrayList<>(Collections.nCopies(20, "row")), presenter);
        presenter.setLoadMoreRvAdapter(adapter);
        list.setAdapter(adapter);

        // A pull refresh failure (isRefresh true) goes to onRefreshFailure and keeps the list; the
        // same failure on a plain first-page load shows the error view.
        presenter.failRefresh(true, 0);
        assertEquals("[offline]", refreshFailures.toString());
        assertEquals("a failed pull refresh keeps the list", "list", shownState());
        presenter.failRefresh(false, 0);
        assertEquals("include_error_layout", shownState());

        // with no view to tell, a failed pull refresh only ends the spinner
        ListPresenter viewless = new ListPresenter(stateLayout);
        viewless.showLoading();
        viewless.failRefresh(true, 0);
        viewless.showLoading();
        viewless.failHttp(true, 0);
        // Neither the refresh failure nor the HTTP failure of the view-less presenter changes what
        // is shown: only the list is visible.
        assertEquals("list", shownState());

        // Once a first page has succeeded, a failure on page 2 leaves the list in place and sets
        // the footer to its load-more error state; an empty page 3 returns false and sets the
        // footer to FOOTER_LOAD_NULL.
        presenter.updateState(BaseParentPresenter.STATE_SUCCEED);
        presenter.failRefresh(false, 2);
        assertEquals("list", shownState());
        assertEquals(BaseLoadMoreRecyclerAdapter.FOOTER_LOAD_LOAD_MORE_ERROR, footerState(adapter));
        assertFalse(presenter.state(200, 3, Collections.emptyList()));
        assertEquals("an empty later page ends the paging", BaseLoadMoreRecyclerAdapter.FOOTER_LOAD_NULL, footerState(adapter));
    }

    /**
     * mCurrentState is private to the adapter, so it is read by reflection; a missing or renamed
     * field fails the test as an AssertionError instead of a checked exception.
     */
    private static int footerState(ListAdapter adapter) {
        try {
            java.lang.reflect.Field state = BaseLoadMoreRecyclerAdapter.class.getDeclaredField("mCurrentState");
            state.setAccessible(true);
            return state.getInt(adapter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private TextView footer() {
        // With the list laid out at 100_000, the last attached child is taken to be the footer
        // row, whose load_more_title holds the footer text.
        layOut(list, 100_000);
        return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.load_more_title);
    }

    @Test
    public void theFooterAsksForTheNextPageAndShowsHowPagingEnds() {
        ListPresenter presenter = new ListPresenter();
        ListAdapter adapter = new ListAdapter(activity, new ArrayList<>(Collections.nCopies(20, "row")), presenter);
        presenter.setLoadMoreRvAdapter(adapter);
        list.setAdapter(adapter);
        // Twenty rows plus the footer row.
        assertEquals(21, adapter.getItemCount());

        // a full first page: showing the footer asks for page 1
        assertEquals(activity.getString(R.string.load_more_loading), footer().getText().toString());
        assertEquals("[1]", presenter.loads.toString());

        List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // The observer checks that the five new rows go in at positions 20 to 24, ahead of the
        // footer; after that short page the footer shows the no-more-data tip.
        adapter.addLoadMoreData(new ArrayList<>(Collections.nCopies(5, "more")));
        assertEquals("the next page's rows are inserted before the footer", "[20+5]", inserted.toString());
        assertEquals(activity.getString(R.string.load_more_no_data_tips), footer().getText().toString());

        // updateLoadMoreFailure switches the footer to its failure text; tapping the footer row
        // asks for page 1 again and switches the text back to loading.
        adapter.updateLoadMoreFailure();
        TextView footer = footer();
        assertEquals(activity.getString(R.string.load_more_failure), footer.getText().toString());
        ((View) footer.getParent()).performClick();
        assertEquals("a tap retries the failed page", "[1, 1]", presenter.loads.toString());
        assertEquals(activity.getString(R.string.load_more_loading), footer.getText().toString());
    }

    @Test
    public void aShortListWithNothingMoreHidesTheFooter() {
        ListPresenter presenter = new ListPresenter();
        // With only three rows and no setLoadMoreRvAdapter call, the footer row has empty text and
        // zero height, and no next page is asked for.
        ListAdapter adapter = new ListAdapter(activity, new ArrayList<>(Collections.nCopies(3, "row")), presenter);
        list.setAdapter(adapter);
        TextView footer = footer();
        assertEquals("", footer.getText().toString());
        assertEquals(0, footer.getLayoutParams().height);
        assertTrue(presenter.loads.isEmpty());
    }
}
