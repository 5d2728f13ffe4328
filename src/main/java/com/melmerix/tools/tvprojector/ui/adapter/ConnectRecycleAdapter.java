/*
 * Binds a list of discovered Cling Device objects into rows of layout_connect_device, showing each
 * device's friendly name, and forwards row taps to one optional OnItemClickListener together with
 * the row position, the row view and the Device.
 */
package com.melmerix.tools.tvprojector.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selladex.assemble.recyclerview.ListBaseAdapter;
import com.selladex.assemble.recyclerview.SuperViewHolder;
import com.melmerix.tools.tvprojector.R;

import org.fourthline.cling.model.meta.Device;

public class ConnectRecycleAdapter extends ListBaseAdapter {

    public ConnectRecycleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_connect_device;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Every entry in the base adapter's data list must be a Device; an entry of any other type
        // fails this cast when its row is bound.
        final Device dev = (Device) getDataList().get(position);
        final View itemView = holder.getView(R.id.itemView);
        TextView tv_device_name = holder.getView(R.id.tv_device_name);
        tv_device_name.setText(dev.getDetails().getFriendlyName());
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, not bind time, so it can be set or cleared
                // after rows are bound.
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onClickItem(position,itemView,dev);
                }
            }
        });
    }

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener{
        public void onClickItem(int position,View itemView,Device dev);
    }
}
