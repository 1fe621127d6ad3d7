/*
 * Displays picked media in a RecyclerView grid, with one trailing "add" cell while fewer than
 * selectMax items are picked. The item count and the view type both depend on list.size(), so the
 * add cell is always the position just past the last picture. Tapping the add cell calls the
 * listener given to the constructor. Picture cells load their image through Glide, preferring the
 * compressed file over the original.
 */
package com.solrazo.chhd.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.solrazo.chhd.module.home.R;

import java.util.ArrayList;
import java.util.List;

/** Grid of picked pictures, ending with an "add" cell while fewer than selectMax are picked. */
public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.ViewHolder> {
    /**
     * View types: getItemViewType returns TYPE_ADD only for the position equal to list.size(), and
     * TYPE_PICTURE for every other position.
     */
    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_ADD = 2;

    private Context mContext;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default limit. Once the list holds this many items, getItemCount stops adding the extra
     * cell, so the add button disappears.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public ImgAdapter(Context context, onAddPicClickListener listener) {
        mContext = context;
        mOnAddPicClickListener = listener;
    }

    /**
     * Keeps the caller's list reference as is and does not notify the adapter, so the caller has
     * to refresh the grid afterwards.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: 3 picked gives 4 cells (3 pictures plus add), and 9 picked
        // gives 9 cells with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, no position reaches list.size(), so every cell is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Cancels any Glide load still pending on a recycled picture holder, so it cannot
            // overwrite the add icon later.
            Glide.with(mContext).clear(holder.iv_img);
            holder.iv_img.setScaleType(ImageView.ScaleType.CENTER);
            holder.iv_img.setImageResource(android.R.drawable.ic_input_add);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            LocalMedia media = list.get(position);
            // Uses the compressed file when one exists; an empty or null compress path falls back
            // to the original path.
            String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
            holder.iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Holders are reused across both cell types, so a picture cell must drop any add-click
            // listener left over from earlier.
            holder.iv_img.setOnClickListener(null);
            Glide.with(mContext).load(path).into(holder.iv_img);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;

        ViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
        }
    }
}
