/*
 * Lists screenshot files as thumbnails and marks one as selected with a highlight background. A
 * click passes the tapped position to the subclass's onItemClick. Calling updateSel then moves the
 * highlight by rebinding every row, and getSelFile returns the file at the chosen index.
 */
package com.prirotec.designhelper.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirotec.designhelper.R;
import com.prirotec.designhelper.utils.ResourceUtils;

import java.io.File;

public abstract class ScreenShotListShowRvAdapter extends RecyclerView.Adapter<ScreenShotListShowRvAdapter.ViewHolder> {

    private final File[] mFiles;
    /**
     * Defaults to the first file. getSelFile throws if files is empty or null.
     */
    private int mSelPosition = 0;

    public ScreenShotListShowRvAdapter(File[] files) {
        this.mFiles = files;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_screenshot_show, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * There is no range check; an index past the end of the array makes getSelFile throw.
     */
    public void updateSel(int selPosition) {
        this.mSelPosition = selPosition;
        notifyDataSetChanged();
    }

    public File getSelFile() {
        return mFiles[mSelPosition];
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Thumbnails load on every bind; because the holder's ImageView is the Glide target, a
        // recycled row shows the newly bound file.
        Glide.with(holder.itemView.getContext()).load(mFiles[position]).into(holder.mIv);
        if (mSelPosition == position) {
            holder.itemView.setBackground(ResourceUtils.hcDrawable(R.mipmap.shot_sel_bg));
        } else {
            holder.itemView.setBackground(null);
        }
        // The listener captures the position at bind time; updateSel rebinds all rows, and the
        // file array never changes, so the captured positions stay correct.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
    }

    public abstract void onItemClick(int position);

    @Override
    public int getItemCount() {
        if (mFiles != null) {
            return mFiles.length;
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.item_iv);
        }
    }
}
