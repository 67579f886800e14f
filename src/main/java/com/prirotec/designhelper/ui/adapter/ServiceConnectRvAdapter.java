/*
 * Shows saved server connections, each labelled by its name or IP, with a spinner while
 * connecting, a status label once connected and a marker on the last-connected IP. Entries are
 * keyed by IP. addItem merges by IP, addConnectItem moves the target to the top in the loading
 * state, and updateConnecting or updateError afterwards set the loading and connecting flags on
 * the rows. Row taps pass the position to the subclass's onClickItemListener. Deleting can
 * disconnect through ServiceConnectManager and post a SOCKET_SERVICE_CLOSE event, and a rename is
 * saved through DbUtil.
 */
package com.prirotec.designhelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.db.DbUtil;
import com.prirotec.designhelper.manager.ServiceConnectManager;
import com.prirotec.designhelper.model.ServiceConnectHistoryModel;
import com.prirotec.designhelper.utils.ResourceUtils;
import com.prirotec.designhelper.utils.StringUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class ServiceConnectRvAdapter extends RecyclerView.Adapter<ServiceConnectRvAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference and changed in place, so edits show in the caller's list; it stays null
     * until addItem or addConnectItem creates a list, if none was given.
     */
    private List<ServiceConnectHistoryModel> mDataList;
    private final ServiceConnectManager mServiceConnectManager;
    private final DbUtil mDbUtil;

    public ServiceConnectRvAdapter(List<ServiceConnectHistoryModel> dataList, Context context) {
        mContext = context;
        mDataList = dataList;
        mDbUtil = new DbUtil(context);
        mServiceConnectManager = ServiceConnectManager.getInstance(context);
        String connectIp = mServiceConnectManager.getConnectIp();
        // Only the first entry with the current IP is flagged; when an IP is set, dataList must be
        // non-null because it is iterated.
        if (!StringUtils.isEmpty(connectIp)) {
            for (ServiceConnectHistoryModel dataModel : mDataList) {
                if (dataModel.ip.equals(connectIp)) {
                    dataModel.connecting = true;
                    dataModel.loading = false;
                    break;
                }
            }
        }
    }

    public void clean() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public List<ServiceConnectHistoryModel> getDataList() {
        return mDataList;
    }

    /**
     * With pre true, the matching row only loses its spinner and status and stays listed. With pre
     * false, it is removed, and if it was the live connection the manager disconnects and
     * listeners are told the socket closed. Only the first entry with this name is affected.
     */
    public void deleteItem(String name, boolean pre) {
        for (ServiceConnectHistoryModel dataModel : mDataList) {
            if (name.equals(dataModel.name)) {
                if (!pre) {
                    if (dataModel.connecting && dataModel.ip.equals(mServiceConnectManager.getConnectIp())) {
                        mServiceConnectManager.disconnect();
                        LiveEventBus.get("SOCKET_SERVICE_CLOSE").post("");
                    }
                    // The break right after this removal ends the iteration, so the iterator never
                    // advances past the structural change.
                    mDataList.remove(dataModel);
                } else {
                    dataModel.loading = false;
                    dataModel.connecting = false;
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void addItem(ServiceConnectHistoryModel serviceConnectModel, List<ServiceConnectHistoryModel> serviceConnectModels) {
        String connectIp = mServiceConnectManager.getConnectIp();
        // Flags the new row as connected if it is the manager's live IP.
        if (serviceConnectModel.ip.equals(connectIp)) {
            serviceConnectModel.connecting = true;
            serviceConnectModel.loading = false;
        }
        // Takes the password from the first entry in serviceConnectModels with the same IP, if
        // there is one.
        for (ServiceConnectHistoryModel connectModel : serviceConnectModels) {
            if (serviceConnectModel.ip.equals(connectModel.ip)) {
                serviceConnectModel.password = connectModel.password;
                break;
            }
        }
        // Merges by IP: an existing row gets the new name and password and keeps its flags;
        // otherwise the model is appended. Example: with rows for A and B, adding B updates row B
        // and the count stays 2, while adding C makes it 3.
        if (mDataList != null) {
            boolean add = true;
            for (ServiceConnectHistoryModel dataModel : mDataList) {
                if (dataModel.ip.equals(serviceConnectModel.ip)) {
                    dataModel.name = serviceConnectModel.name;
                    dataModel.password = serviceConnectModel.password;
                    add = false;
                    break;
                }
            }
            if (add) {
                mDataList.add(serviceConnectModel);
            }
        } else {
            mDataList = new ArrayList<>();
            mDataList.add(serviceConnectModel);
        }
        notifyDataSetChanged();
    }

    public void updateItemName(ServiceConnectHistoryModel newServiceConnectModel) {
        if (mDataList != null) {
            for (ServiceConnectHistoryModel connectModel : mDataList) {
                if (connectModel.ip.equals(newServiceConnectModel.ip)) {
                    // Writes to the database and refreshes only when the name actually changed;
                    // the stored password is the row's existing one.
                    if (!newServiceConnectModel.name.equals(connectModel.name)) {
                        connectModel.name = newServiceConnectModel.name;
                        mDbUtil.insertServiceConnectHistory(connectModel.ip, connectModel.password, connectModel.name);
                        notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    public void addConnectItem(ServiceConnectHistoryModel serviceConnectModel) {
        serviceConnectModel.loading = true;
        serviceConnectModel.connecting = false;
        if (mDataList != null) {
            // Every row is cleared, so only the new target shows a spinner. If several rows share
            // the IP, only the last match is removed.
            int ipIndex = -1;
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).ip.equals(serviceConnectModel.ip)) {
                    ipIndex = i;
                }
                mDataList.get(i).loading = false;
                mDataList.get(i).connecting = false;
            }
            if (ipIndex > -1) {
                mDataList.remove(ipIndex);
            }
            serviceConnectModel.loading = true;
            serviceConnectModel.connecting = false;
            // The target goes to the top: with rows A, B, C, connecting to B gives B (loading), A,
            // C.
            mDataList.add(0, serviceConnectModel);
        } else {
            mDataList = new ArrayList<>();
            mDataList.add(0, serviceConnectModel);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ServiceConnectHistoryModel dataModel = mDataList.get(position);
        if (StringUtils.isEmpty(dataModel.name)) {
            holder.mTvName.setText(dataModel.ip);
        } else {
            holder.mTvName.setText(dataModel.name);
        }
        // The last-connected marker appears only on a row that is not connected and whose IP
        // equals the stored LAST_CONNECT_IP_KEY value, so a live connection shows the status label
        // instead.
        if (!dataModel.connecting && BaseApplication.getSpUtil().getString("LAST_CONNECT_IP_KEY", "").equals(dataModel.ip)) {
            holder.mIvLastConnect.setVisibility(View.VISIBLE);
        } else {
            holder.mIvLastConnect.setVisibility(View.GONE);
        }
        holder.mLoadingView.setVisibility(dataModel.loading ? View.VISIBLE : View.GONE);
        holder.mTvStatus.setVisibility(dataModel.connecting ? View.VISIBLE : View.GONE);
        holder.mTvStatus.setText(ResourceUtils.hcString(R.string.connect_status_connect));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; every method here that changes the list
                // calls notifyDataSetChanged, so the listeners are rebound with current positions.
                onClickItemListener(position);
            }
        });
    }

    public abstract void onClickItemListener(int position);

    /**
     * Every row with this IP becomes connected and all other rows are cleared, which ends any
     * spinner.
     */
    public void updateConnecting(String ip) {
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).ip.equals(ip)) {
                    mDataList.get(i).loading = false;
                    mDataList.get(i).connecting = true;
                } else {
                    mDataList.get(i).loading = false;
                    mDataList.get(i).connecting = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    /**
     * Clears both flags on all rows, so no row shows as loading or connected.
     */
    public void updateError() {
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).loading = false;
                mDataList.get(i).connecting = false;
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        ImageView mIvLastConnect;
        ProgressBar mLoadingView;
        TextView mTvStatus;

        ViewHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.item_service_tv_name);
            mIvLastConnect = view.findViewById(R.id.item_service_iv_last_connect);
            mLoadingView = view.findViewById(R.id.item_service_iv_loading);
            mTvStatus = view.findViewById(R.id.item_service_tv_status);
        }
    }
}
