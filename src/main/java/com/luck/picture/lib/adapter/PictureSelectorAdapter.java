/*
 * Shows a row of template slots, each a PicDesign that may hold one LocalMedia, and uses the
 * slots' select flags to mark the target for the next picked media. The host fills the slots with
 * bindData, places picked media through setImageResource, and reads results back through the
 * getters. Taps and the delete button change the selection or clear a slot, then rebind all rows
 * and notify the OnPhotoSelectChangedListener. The slot list is shared by reference with the
 * caller, and click handlers index into it by the position captured at bind time.
 */
package com.luck.picture.lib.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaCopies;
import com.luck.picture.lib.entity.PicDesign;
import com.luck.picture.lib.interfaces.OnPhotoSelectChangedListener;
import com.luck.picture.lib.utils.UIUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PictureSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives onChange(null) after a selection or deletion, and onPictureClick when the already
     * selected filled slot is tapped.
     */
    private OnPhotoSelectChangedListener<LocalMedia> imageSelectChangedListener;
    /**
     * Slot list in template order; bindData stores the caller's list itself, so changes made here
     * show up in the caller's list.
     */
    private List<PicDesign> data = new ArrayList<>();
    private final Activity context;
    private final PictureSelectionConfig config;

    public PictureSelectorAdapter(Activity context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    public void bindData(List<PicDesign> list) {
        // A null list is replaced with an empty one, so later size and index calls do not see
        // null.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.data = list;
        notifyDataSetChanged();
    }

    /**
     * 返回待提交的数据
     */
    public List<PicDesign> getSelectedData() {
        // Returns the slot objects rather than only their media, so callers keep each slot's
        // template settings; order follows the slots.
        List<PicDesign> ls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PicDesign cover = data.get(i);
            if (cover.getLocalMedia() != null) {
                ls.add(cover);
            }
        }
        return ls;
    }


    /**
     * 返回已选择的数据
     */
    public ArrayList<LocalMedia> getFinishSelectedData() {
        // Gives the filled slots' media in slot order; empty slots are skipped, so the list can be
        // shorter than the slot count.
        ArrayList<LocalMedia> ls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PicDesign cover = data.get(i);
            if (cover.getLocalMedia() != null) {
                ls.add(cover.getLocalMedia());
            }
        }
        return ls;
    }


    /**
     * 返回完成全部选择的数据，空槽位随机使用已选择的媒资填充
     */
    @Deprecated
    public ArrayList<LocalMedia> getAutoSelectData() {
        // Each empty slot borrows a filled slot's media: with exactly one filled slot it gets that
        // one, with several a random one, and with none it is dropped. Example: slots [A, empty,
        // B] give [A, A or B, B], and slots [empty, empty] give [].
        ArrayList<LocalMedia> fillUpLocalMedia = getFinishSelectedData();
        ArrayList<LocalMedia> finishSelectedData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PicDesign cover = data.get(i);
            if (cover.getLocalMedia() != null) {
                finishSelectedData.add(cover.getLocalMedia());
            } else {
                if (fillUpLocalMedia.size()-1==0){
                    finishSelectedData.add(fillUpLocalMedia.get(0));
                }else if (!fillUpLocalMedia.isEmpty()) {
                    Random rand = new Random();
                    finishSelectedData.add(fillUpLocalMedia.get(rand.nextInt(fillUpLocalMedia.size())));
                }
            }
        }
        return finishSelectedData;
    }


    /**
     * 返回已经选择的数量
     */
    public int getSelectedSize() {
        // Counts slots holding media even when the media has no path, although onBindViewHolder
        // draws such a slot as empty.
        List<PicDesign> ls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PicDesign cover = data.get(i);
            if (cover.getLocalMedia() != null) {
                ls.add(cover);
            }
        }
        return ls.size();
    }

    public List<PicDesign> getData() {
        return data == null ? new ArrayList<PicDesign>() : data;
    }


    public boolean isDataEmpty() {
        return data == null || data.size() == 0;
    }

    public void clear() {
        // Clears the list in place, which also empties the list given to bindData; no refresh is
        // issued here.
        if (getSize() > 0) {
            data.clear();
        }
    }

    public int getSize() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Every slot uses the same item layout; viewType is not consulted.
        View view = inflater.inflate(R.layout.picture_image_cover_item, parent, false);
        return new ViewHolder(view);

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PicDesign coverItem = data.get(position);
        LocalMedia localMedia = coverItem.getLocalMedia();
        ViewHolder contentHolder = (ViewHolder) holder;
        //设置宽高
        if (coverItem.getHeight()>0&&coverItem.getWidth()>0){
            // Slot width scales with its aspect ratio at a fixed 50dp height, with 5dp added to
            // both sides: a 2:1 slot becomes 100dp+5dp wide and 50dp+5dp high, with a 2dp right
            // margin. Slots without a positive size keep whatever params the view already has,
            // which for a recycled view may come from another slot.
            float ratio=coverItem.getWidth()/coverItem.getHeight();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dipToPx(context,50f*ratio)+UIUtils.dipToPx(context,5), UIUtils.dipToPx(context,50)+UIUtils.dipToPx(context,5));
            layoutParams.setMargins(0,0, UIUtils.dipToPx(context,2),0);
            contentHolder.mlayout.setLayoutParams(layoutParams);
        }
        contentHolder.ivPicture.setSelected(coverItem.isSelect());

        // Duration text replaces the type icon only for slots that accept video and set a positive
        // maximum duration; the cast truncates, so 3.7 is shown as 3s.
        boolean showVideoInfo = (coverItem.getSlotMimeType() == SelectMimeType.ofVideo() || coverItem.getSlotMimeType() == SelectMimeType.ofAll())
                && coverItem.getMaxDurationSec() > 0;
        String videoTime = (int) coverItem.getMaxDurationSec() + "s";

        // Media without a path is drawn like an empty slot: background color, a centered type icon
        // or duration, and no delete button.
        if (localMedia == null||localMedia.getPath()==null) {
            //无选中状态
            contentHolder.ivPicture.setImageResource(R.color.picture_item_bg);
            contentHolder.del_item.setVisibility(View.GONE);
            contentHolder.bottomState.setVisibility(View.GONE);
            contentHolder.centerState.setVisibility(View.VISIBLE);

            if (showVideoInfo) {
                contentHolder.ivTypeCenter.setVisibility(View.GONE);
                contentHolder.tvDurationCenter.setVisibility(View.VISIBLE);
                contentHolder.tvDurationCenter.setText(videoTime);
            } else {
                contentHolder.tvDurationCenter.setVisibility(View.GONE);
                contentHolder.ivTypeCenter.setVisibility(View.VISIBLE);
                contentHolder.ivTypeCenter.setImageResource(coverItem.isCutoutSlot() ? R.drawable.ic_input_matting_gry : R.drawable.ic_input_pic_gry);
            }

        } else {
            // Without a configured image engine, a filled slot shows only the background color,
            // but the delete button and bottom badge still appear.
            if (PictureSelectionConfig.imageEngine != null) {
                // A video with a non-empty thumbnail shows the thumbnail; otherwise the cropped
                // path is used when present, falling back to the original path.
                String path = PictureMimeType.isHasVideo(localMedia.getMimeType())
                        && !TextUtils.isEmpty(localMedia.getVideoThumbnailPath())
                        ? localMedia.getVideoThumbnailPath()
                        : localMedia.getCutPath() == null ? localMedia.getPath() : localMedia.getCutPath();
                PictureSelectionConfig.imageEngine.loadGridImage(context, path, contentHolder.ivPicture);
            }else {
                contentHolder.ivPicture.setImageResource(R.color.picture_item_bg);
            }
            contentHolder.del_item.setVisibility(View.VISIBLE);
            contentHolder.centerState.setVisibility(View.GONE);
            contentHolder.bottomState.setVisibility(View.VISIBLE);

            if (showVideoInfo) {
                contentHolder.ivTypeBottom.setVisibility(View.GONE);
                contentHolder.tvDurationBottom.setVisibility(View.VISIBLE);
                contentHolder.tvDurationBottom.setText(videoTime);
            } else {
                contentHolder.tvDurationBottom.setVisibility(View.GONE);
                contentHolder.ivTypeBottom.setVisibility(View.VISIBLE);
                contentHolder.ivTypeBottom.setImageResource(coverItem.isCutoutSlot() ? R.drawable.ic_input_matting_white : R.drawable.ic_input_pic_white);
            }
        }
        // position is fixed when the row is bound; it stays aligned with data because each data
        // change in these handlers rebinds every row.
        contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on a slot only makes it the single selected slot and reports
                // onChange(null); a filled slot returns here, so the same tap does not also open
                // it.
                if (!contentHolder.ivPicture.isSelected()){
                    if (data.get(position).getLocalMedia() != null){
                        contentHolder.ivPicture.setSelected(true);
                        for (int i = 0; i < data.size(); i++) {
                            if(i==position){
                                data.get(i).setSelect(true);
                            }else{
                                data.get(i).setSelect(false);
                            }
                        }
                        notifyDataSetChanged();
                        if (imageSelectChangedListener!=null){
                            imageSelectChangedListener.onChange(null);
                        }
                        return;
                    }
                    // An empty slot goes through the same selection steps and then falls through,
                    // where the media check below stops it.
                    contentHolder.ivPicture.setSelected(true);
                    for (int i = 0; i < data.size(); i++) {
                        if(i==position){
                            data.get(i).setSelect(true);
                        }else{
                            data.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    if (imageSelectChangedListener!=null){
                        imageSelectChangedListener.onChange(null);
                    }
                }
                // Only a tap on a filled slot that was already selected reaches onPictureClick,
                // which receives the media and the slot index.
                if (data.get(position).getLocalMedia()!=null){
                    imageSelectChangedListener.onPictureClick(data.get(position).getLocalMedia(), position);
                }
            }
        });
        contentHolder.del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting empties the slot and makes it the selected target, so the next picked
                // media goes back into it through setImageResource. If the slot was already
                // selected, the other slots' flags are left as they are.
                data.get(position).setLocalMedia(null);
                if (!contentHolder.ivPicture.isSelected()){
                    contentHolder.ivPicture.setSelected(true);
                    for (int i = 0; i < data.size(); i++) {
                        if(i==position){
                            data.get(i).setSelect(true);
                        }else{
                            data.get(i).setSelect(false);
                        }
                    }
                }
                notifyDataSetChanged();
                imageSelectChangedListener.onChange(null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * center_state holds the badge for an empty slot and bottom_state the badge over a filled
     * thumbnail; each pairs a type icon with a duration text, and only one of the two is shown.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        RoundedImageView ivPicture;
        RelativeLayout del_item;
        RelativeLayout mlayout;
        View centerState;
        ImageView ivTypeCenter;
        TextView tvDurationCenter;
        View bottomState;
        ImageView ivTypeBottom;
        TextView tvDurationBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            ivPicture = contentView.findViewById(R.id.ivPicture);
            del_item = contentView.findViewById(R.id.del_item);
            mlayout = contentView.findViewById(R.id.mlayout);
            centerState = contentView.findViewById(R.id.center_state);
            ivTypeCenter = contentView.findViewById(R.id.iv_type_center);
            tvDurationCenter = contentView.findViewById(R.id.tv_duration_center);
            bottomState = contentView.findViewById(R.id.bottom_state);
            ivTypeBottom = contentView.findViewById(R.id.iv_type_bottom);
            tvDurationBottom = contentView.findViewById(R.id.tv_duration_bottom);
        }
    }

    /**
     * 把媒资放入当前选中的槽位，并选中下一个空槽位
     *
     * @return 下一个空槽位的位置；没有空槽位时为 -1；没有选中槽位时为 -2
     */
    public int setImageResource(LocalMedia media) {
        // currentPos stays 0 when no slot is selected, so the search for the next empty slot then
        // starts from the first slot.
        int currentPos = 0;
        boolean setSuccess = false;
        for (int i = 0; i < data.size(); i++) {
            PicDesign cover = data.get(i);
            // Only the first selected slot receives the media, and its flag is cleared so that one
            // of the searches below can move the selection.
            if (cover.isSelect()) {
                LocalMedia localMedia = LocalMediaCopies.snapshot(media);
                cover.setLocalMedia(localMedia);
                cover.setSelect(false);
                currentPos = i;
                setSuccess = true;
                break;
            }
        }

        int nextPos = -1;
        // Searches forward from the slot just filled, which is now skipped because it holds media.
        // Example: slots [filled, selected, empty] with media M put M at 1, then select and return
        // 2.
        for (int i = currentPos; i < data.size(); i++) {
            PicDesign cover = data.get(i);
            if (cover.getLocalMedia() == null) {
                nextPos = i;
                cover.setSelect(true);
                break;
            }
        }

        if (nextPos == -1){
            // Wraps to the start when no empty slot lies after it: slots [empty, filled, selected]
            // put M at 2, then select and return 0.
            for (int i = 0; i < data.size(); i++) {
                PicDesign cover = data.get(i);
                if (cover.getLocalMedia() == null) {
                    nextPos = i;
                    cover.setSelect(true);
                    break;
                }
            }
        }

        // When no empty slot is left, every select flag is cleared and -1 is returned, so no slot
        // is a target until one is selected again.
        if (nextPos == -1 && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                PicDesign cover = data.get(i);
                cover.setSelect(false);
            }
        }
        // Without a selected slot nothing was placed, yet the first empty slot has still been
        // selected above; -2 replaces its index in the return value.
        if (!setSuccess) {
            nextPos = -2;
        }

        notifyDataSetChanged();
        return nextPos;
    }


    public PicDesign getCurrentMediaItem(){
        return findCurrentMediaItem(data);
    }

    /**
     * Returns the first selected slot that holds media; null entries and selected empty slots are
     * passed over, so when the only selected slot is empty the result is null.
     */
    static PicDesign findCurrentMediaItem(List<PicDesign> coverList) {
        if (coverList == null) {
            return null;
        }
        for (int i = 0; i < coverList.size(); i++) {
            PicDesign cover = coverList.get(i);
            if (cover == null) {
                continue;
            }
            if (cover.isSelect()){
                if (cover.getLocalMedia() == null) {
                    continue;
                }
                return cover;
            }
        }
        return null;
    }

    //截图后的信息拷贝到新数据上
    private void setLocalMediaCropInfo(LocalMedia localMedia1,LocalMedia localMedia2){
        // Copies crop and edit results only from an edited source onto a target that is not edited
        // yet; an already edited target keeps its own values. localMedia1 must not be null.
        if (localMedia1.isEditorImage()){
            if (!localMedia2.isEditorImage()) {
                localMedia2.setCut(localMedia1.isCut());
                localMedia2.setCutPath(localMedia1.getCutPath());
                localMedia2.setCropImageWidth(localMedia1.getCropImageWidth());
                localMedia2.setCropImageHeight(localMedia1.getCropImageHeight());
                localMedia2.setCropOffsetX(localMedia1.getCropOffsetX());
                localMedia2.setCropOffsetY(localMedia1.getCropOffsetY());
                localMedia2.setCropResultAspectRatio(localMedia1.getCropResultAspectRatio());
                localMedia2.setSandboxPath(localMedia1.getSandboxPath());
                localMedia2.setHeight(localMedia1.getHeight());
                localMedia2.setWidth(localMedia1.getWidth());
                localMedia2.setEditorImage(localMedia1.isEditorImage());
            }
        }
    }


    /**
     * Set this before rows can be tapped: the delete handler and the onPictureClick call use the
     * listener without a null check.
     */
    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener<LocalMedia> imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }
}
