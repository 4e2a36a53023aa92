package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up. The app is the only module with data-binding layouts, so
 * it is the app's mapper.
 */
public class DataBinderMapperImpl extends com.evlevia.videoAlbum.DataBinderMapperImpl {
  DataBinderMapperImpl() {
  }
}
