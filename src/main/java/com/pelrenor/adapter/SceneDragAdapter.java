/*
 * Adapter for a draggable list of FreeScenePanelModel.SortItem entries, with which the user
 * reorders scenes. Each row shows the item's title and a thumbnail loaded with Glide, and the
 * row's delete icon is hidden. The drag library follows rows through getUniqueItemId, and
 * orderedSceneIdentifiers reads the current list order back as scene identifiers.
 */
package com.pelrenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlevia.videoAlbum.R;
import com.pelrenor.fragment.FreeScenePanelModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class SceneDragAdapter extends DragItemAdapter<FreeScenePanelModel.SortItem, SceneDragAdapter.ViewHolder> {

    public SceneDragAdapter(ArrayList<FreeScenePanelModel.SortItem> listIn) {
        // mItemList, which the bind, id and ordering methods below read, holds the items passed in
        // here.
        setItemList(listIn);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_model_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The superclass call comes first so that DragItemAdapter can prepare the holder for
        // dragging before the row's content is filled in.
        super.onBindViewHolder(holder, position);
        FreeScenePanelModel.SortItem item = mItemList.get(position);
        holder.title.setText(item.getTitle());
        holder.itemView.setTag(item);
        Glide.with(holder.itemView)
                .load(item.getThumbnailPath())
                .centerCrop()
                .placeholder(R.drawable.holder_icon)
                .into(holder.cover);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The drag library matches rows by this value rather than by position, so each item's
        // stable id must stay distinct and must not change while items move.
        return mItemList.get(position).getStableId();
    }

    /**
     * The result follows mItemList, whose order changes as rows are dragged. For example, if items
     * A, B and C are dragged into the order C, A, B, the method returns their scene identifiers in
     * that order.
     */
    public List<String> orderedSceneIdentifiers() {
        ArrayList<String> ids = new ArrayList<String>(mItemList.size());
        for (FreeScenePanelModel.SortItem item : mItemList) {
            ids.add(item.getSceneIdentifier());
        }
        return ids;
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        final RoundedImageView cover;
        final ImageView delete;
        final TextView title;

        ViewHolder(final View itemView) {
            // R.id.item_layout is the drag handle, and true makes a long press on it start the
            // drag.
            super(itemView, R.id.item_layout, true);
            cover = itemView.findViewById(R.id.cover_view);
            delete = itemView.findViewById(R.id.delete_item_view);
            title = itemView.findViewById(R.id.text_title);

            // The delete icon is always hidden, so this list only lets items be reordered, never
            // removed.
            delete.setVisibility(View.GONE);
        }

        /**
         * Tapping a row does nothing; only dragging changes the list.
         */
        @Override
        public void onItemClicked(View view) {
        }

        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }
    }
}
