/*
 * Shows the bundled wallpapers as a two-column grid of cover images and opens
 * WallpaperSettingsActivity with the tapped resource. ResourceManager supplies the list, the
 * adapter binds each cover and reports taps through OnItemClickListener. The activity then puts
 * the tapped resource into the intent as a Parcelable extra under Params.SELECT_WALLPAPER_TARGET.
 * SpaceItemDecoration spaces the cells using the same column count the layout manager uses.
 */
package com.melmerix.tools.livewallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selladex.assemble.utils.ViewUtil;
import com.selladex.shell.base.BaseActivity;
import com.melmerix.tools.livewallpaper.R;
import com.melmerix.tools.livewallpaper.bean.VideoResource;
import com.melmerix.tools.livewallpaper.bean.WallpaperResource;
import com.melmerix.tools.livewallpaper.control.ResourceManager;
import com.melmerix.tools.livewallpaper.utils.Params;

import java.util.List;

public class WallpaperListActivity extends BaseActivity {

    /**
     * Used by both the grid layout and the spacing rule, so the column count and the gaps stay in
     * step.
     */
    private static final int GRID_COUNT = 2;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_list);
        showToolbar("动态壁纸", false);

        initViews();
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.wallpaper_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, GRID_COUNT));
        WallpaperListAdapter mWallpaperListAdapter = new WallpaperListAdapter(this, ResourceManager.getInstance().getResource());
        mWallpaperListAdapter.setListener(new WallpaperListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, WallpaperResource resource) {
                Intent intent = new Intent(WallpaperListActivity.this, WallpaperSettingsActivity.class);
                intent.putExtra(Params.SELECT_WALLPAPER_TARGET, resource);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mWallpaperListAdapter);
        // The value 18, passed through ViewUtil.dip2px, sets the gap size used for every cell.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ViewUtil.dip2px(this, 18)));
    }

    private static class WallpaperListHolder extends RecyclerView.ViewHolder {
        private ImageView cover;

        private WallpaperListHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.wallpaper_list_item);
        }
    }


    private static class WallpaperListAdapter extends RecyclerView.Adapter<WallpaperListHolder> {
        private Context context;
        private List<WallpaperResource> resourceList;
        private OnItemClickListener listener;

        public WallpaperListAdapter(Context context, List<WallpaperResource> resources) {
            this.context = context;
            this.resourceList = resources;
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public WallpaperListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.wallpaper_list_item, parent, false);
            // The listener is attached once per created view, and the item is looked up only at
            // click time, because a recycled view later shows other items.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The tag holds the position stored by the latest onBindViewHolder, so the
                        // click reports the item the view currently shows.
                        listener.onItemClick(inflate, resourceList.get((Integer) inflate.getTag()));
                    }
                }
            });
            return new WallpaperListHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull WallpaperListHolder holder, int position) {
            // Storing the position here rather than in onCreateViewHolder keeps the tag current
            // when a view is rebound to another item.
            holder.itemView.setTag(position);
            WallpaperResource resource = resourceList.get(position);
            // Only video resources carry a cover here; any other type leaves the image as the view
            // last had it.
            if (resource instanceof VideoResource) {
                VideoResource videoResource = (VideoResource) resource;
                holder.cover.setImageResource(videoResource.getCover());
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of failing.
            return resourceList == null ? 0 : resourceList.size();
        }

        public interface OnItemClickListener {
            void onItemClick(View view, WallpaperResource resource);
        }
    }

    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Each cell gets a bottom gap and a left gap, and cells in the first column lose the
            // left gap. With two columns, positions 0 and 2 get left 0 while 1 and 3 get the full
            // space, so horizontal gaps appear only between columns.
            outRect.left = space;
            outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) % GRID_COUNT == 0) {
                outRect.left = 0;
            }
        }
    }

}
