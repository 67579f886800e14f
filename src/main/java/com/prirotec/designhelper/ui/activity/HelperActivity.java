/*
 * Shows a list of questions and answers read from the FAQ.xml asset, and tapping a row expands or
 * collapses its answer. onCreate parses the whole asset once into mFaqModelList, and the adapter
 * then reads that list by position. The expanded state lives only in the row's views, so rebinding
 * a row resets it.
 */
package com.prirotec.designhelper.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.model.FAQModel;
import com.prirotec.designhelper.utils.ResourceUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class HelperActivity extends BaseActivity {

    @BindView(R.id.helper_rv)
    RecyclerView mRv;

    /**
     * Filled once in onCreate and not changed afterwards; the adapter reads it by position, and
     * getItemCount returns its size.
     */
    private List<FAQModel> mFaqModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar(Color.parseColor("#17204d"));

        setContentView(R.layout.activity_helper);
        ButterKnife.bind(this);

        // Parsing runs on the main thread before the adapter is set, so the list is complete when
        // the first rows bind.
        mFaqModelList = parseFaq(ResourceUtils.getInstance().hcAssetsInputStream("FAQ.xml"));

        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(new FAQAdapter());
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    private class FAQAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_faq, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            // The listener is attached once per holder rather than on each bind, and it acts on
            // the holder's own views, so it stays correct after the row is recycled for another
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer's visibility is the only expanded or collapsed state; the arrow
                    // and the background follow it.
                    if (viewHolder.mTvF.getVisibility() == View.GONE) {
                        viewHolder.mTvF.setVisibility(View.VISIBLE);
                        viewHolder.mIvArrow.setImageResource(R.mipmap.arrow_up);
                        viewHolder.itemView.setBackgroundColor(Color.parseColor("#0f142d"));
                    } else {
                        viewHolder.mTvF.setVisibility(View.GONE);
                        viewHolder.mIvArrow.setImageResource(R.mipmap.arrow_down);
                        viewHolder.itemView.setBackground(null);
                    }
                }
            });

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mTvQ.setText(mFaqModelList.get(position).getQ());
            holder.mTvF.setText(mFaqModelList.get(position).getF());
            // a recycled row starts collapsed
            holder.mTvF.setVisibility(View.GONE);
            holder.mIvArrow.setImageResource(R.mipmap.arrow_down);
            holder.itemView.setBackground(null);
        }

        @Override
        public int getItemCount() {
            return mFaqModelList.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvQ;
        public TextView mTvF;
        public ImageView mIvArrow;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvQ = itemView.findViewById(R.id.item_faq_tv_q);
            mTvF = itemView.findViewById(R.id.item_faq_tv_f);
            mIvArrow = itemView.findViewById(R.id.item_faq_iv_arrow);
        }
    }

    /**
     * Expects <FAQ> elements holding <Q> and <F> children. Q or F text outside an open FAQ element
     * is ignored. Any parse or read exception returns an empty list, which drops entries already
     * parsed. The stream is closed either way.
     */
    private List<FAQModel> parseFaq(InputStream inputStream) {
        // try-with-resources closes the given stream on return or on exception, and faq and
        // inputStream are the same object.
        try (InputStream faq = inputStream) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            // Example: <FAQ><Q>a</Q><F>b</F></FAQ> creates a model at the FAQ start tag, sets Q to
            // "a" and F to "b" through nextText, and adds the model at the FAQ end tag, giving one
            // entry.
            int event = parser.getEventType();

            List<FAQModel> faqModelList = null;
            FAQModel faqModel = null;

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // A pull parser starts at START_DOCUMENT, so the list exists before any
                        // tag is handled.
                        faqModelList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        switch (name) {
                            case "FAQ":
                                // A second FAQ start tag before the first one closes replaces the
                                // unfinished model, which is never added.
                                faqModel = new FAQModel();
                                break;
                            case "Q":
                                if (faqModel != null) {
                                    // nextText returns the element's text and leaves the parser on
                                    // that element's end tag, so the loop's next() moves past it
                                    // and Q and F end tags never reach the END_TAG case.
                                    faqModel.setQ(parser.nextText());
                                }
                                break;
                            case "F":
                                if (faqModel != null) {
                                    faqModel.setF(parser.nextText());
                                }
                                break;
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("FAQ")) {
                            if (faqModel != null && faqModelList != null) {
                                faqModelList.add(faqModel);
                            }
                            // Cleared so that a Q or F appearing after this FAQ closes is ignored
                            // until another FAQ opens.
                            faqModel = null;
                        }
                        break;
                }

                event = parser.next();
            }

            return faqModelList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
