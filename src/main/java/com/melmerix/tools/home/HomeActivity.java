/*
 * Shows the tools as a four-column grid and opens a tapped tool by its route. HomeModel's icon
 * list is observed and copied into the adapter each time it changes. A tap passes the row's
 * position to open, which asks FunctionManager for the route at that same position, so the icon
 * list and FunctionManager's routes must keep one order. A route that no installed screen handles
 * shows a toast instead of starting anything.
 */
package com.melmerix.tools.home;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmerix.tools.R;
import com.melmerix.tools.home.manager.FunctionManager;
import com.melmerix.tools.home.viewmodel.HomeModel;
import com.melmerix.tools.home.viewmodel.entity.Icon;
import com.selladex.assemble.recyclerview.ListBaseAdapter;
import com.selladex.assemble.recyclerview.SuperViewHolder;
import com.selladex.assemble.utils.ToastUtil;
import com.selladex.shell.base.BaseActivity;

import java.util.List;

/**
 * The launcher: a grid of the tools; a tap opens the tool's route.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        showToolbar(getString(R.string.app_name), false);

        final IconAdapter adapter = new IconAdapter();
        RecyclerView grid = findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(adapter);
        // NewInstanceFactory builds HomeModel through its no-argument constructor, and the
        // provider keeps that instance for this activity across configuration changes.
        HomeModel model = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HomeModel.class);
        model.getIcons(this).observe(this, new Observer<List<Icon>>() {
            @Override
            public void onChanged(List<Icon> icons) {
                // Clearing before addAll replaces the whole list, so a repeated emission never
                // doubles the icons.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(icons);
                adapter.notifyDataSetChanged();
            }
        });
    }

    void open(int position) {
        // The position indexes FunctionManager's routes, not the adapter's list, so both must be
        // in the same order.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FunctionManager.getMgr(this).getRoutePath(position)));
        // resolveActivity gives null when no activity can handle the Uri, and startActivity would
        // then throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show("敬请期待");
            return;
        }
        startActivity(intent);
    }

    private class IconAdapter extends ListBaseAdapter<Icon> {

        IconAdapter() {
            super(HomeActivity.this);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            Icon icon = getDataList().get(position);
            ImageView iv_icon = holder.getView(R.id.iv_icon);
            iv_icon.setImageResource(icon.getIcon());
            TextView tv_title = holder.getView(R.id.tv_title);
            tv_title.setText(icon.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound; the list only changes
                    // through notifyDataSetChanged, which binds the rows again.
                    open(position);
                }
            });
        }
    }
}
