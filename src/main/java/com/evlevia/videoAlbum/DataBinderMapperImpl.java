package com.evlevia.videoAlbum;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Creates the binding class of each data-binding layout. The root of an inflated layout carries
 * the tag "layout/<name>_0"; a root without it did not come from that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String BINDING_PACKAGE = "com.evlevia.videoAlbum.databinding.";

  // Layout id to the simple name of its binding class, which is looked up by name.
  private static final SparseArray<String> INTERNAL_LAYOUT_ID_LOOKUP = new SparseArray<>(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_short_video_layout, "ActivityShortVideoLayoutBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_surface_play_view, "ActivitySurfacePlayViewBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_crop, "ActivityVideoCropBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_model_detail, "ActivityVideoModelDetailBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, "FragmentHomeBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, "FragmentProfileBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_short_video, "FragmentShortVideoBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_pannel_item_view, "HomePannelItemViewBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_material_item_view, "ImageMaterialItemViewBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pannel_item_view, "PannelItemViewBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_item_view, "ProductItemViewBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.short_video_image_material_item_view, "ShortVideoImageMaterialItemViewBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_item_view, "TabItemViewBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_short_video_item_view, "TabShortVideoItemViewBindingImpl");
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_select_layout, "VideoSelectLayoutBindingImpl");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String implName = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (implName == null) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    String layoutName = view.getResources().getResourceEntryName(layoutId);
    if (!("layout/" + layoutName + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
    }
    try {
      return (ViewDataBinding) Class.forName(BINDING_PACKAGE + implName)
          .getConstructor(DataBindingComponent.class, View.class)
          .newInstance(component, view);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + implName, e);
    }
  }
}
