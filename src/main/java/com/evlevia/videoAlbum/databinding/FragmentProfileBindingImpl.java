/*
 * Concrete binding for fragment_profile that maps the inflated view tree into an array once and
 * hands those views to FragmentProfileBinding's constructor. It also keeps a dirty flag that
 * drives the library's rebind cycle. No values are bound to the views and no fields are observed,
 * so a rebind only clears that flag. Construction runs in a fixed order: map views, assign fields,
 * tag the root, then call invalidateAll to schedule the first pass.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevia.videoAlbum.R;

public class FragmentProfileBindingImpl extends FragmentProfileBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, so the
        // ids take 1 to 23. For example, R.id.user_icon_tile maps to 4, so bindings[4] is cast to
        // RoundedImageView and passed on as userIconTile.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tools_vip_state, 1);
        sViewsWithIds.put(R.id.setting_view, 2);
        sViewsWithIds.put(R.id.head_click_panel, 3);
        sViewsWithIds.put(R.id.user_icon_tile, 4);
        sViewsWithIds.put(R.id.user_name_tile, 5);
        sViewsWithIds.put(R.id.user_login_msg, 6);
        sViewsWithIds.put(R.id.vip_tag_view, 7);
        sViewsWithIds.put(R.id.vip_panel_control, 8);
        sViewsWithIds.put(R.id.vip_state, 9);
        sViewsWithIds.put(R.id.vip_layout, 10);
        sViewsWithIds.put(R.id.collect_layout, 11);
        sViewsWithIds.put(R.id.share_layout, 12);
        sViewsWithIds.put(R.id.comment_layout, 13);
        sViewsWithIds.put(R.id.devices_layout, 14);
        sViewsWithIds.put(R.id.recommended_layout, 15);
        sViewsWithIds.put(R.id.open_third_app_layout, 16);
        sViewsWithIds.put(R.id.menu_content_view, 17);
        sViewsWithIds.put(R.id.tik_tok_action, 18);
        sViewsWithIds.put(R.id.kuaishou_action, 19);
        sViewsWithIds.put(R.id.redbook_action, 20);
        sViewsWithIds.put(R.id.bilibli_action, 21);
        sViewsWithIds.put(R.id.telegram_action, 22);
        sViewsWithIds.put(R.id.facebook_action, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array size: the root slot plus the 23 ids put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; the first,
        // bilibliAction, takes bindings[21]. Each cast must match the real view type or
        // construction throws ClassCastException. The 0 is the local field count, which fits
        // onFieldChange never observing anything.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            );
        // Slot 0 is the layout's root, a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on root so the binding
        // can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point the field initialiser has already set mDirtyFlags to all ones, because it
        // runs after super returns; invalidateAll narrows it to flag 0 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 0, the only flag in the mapping below, under the same lock that
                // executeBindings uses to clear it; requestRebind is called outside the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or any invalidateAll until executeBindings resets the flags
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, which fits the 0 local field count given to the parent.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view property is written, so the views keep whatever the
            // layout or callers set on them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
