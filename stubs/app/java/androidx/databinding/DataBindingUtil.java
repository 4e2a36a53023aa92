// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime), with the members the checked-in bindings call.
package androidx.databinding;

import android.view.View;

import androidx.annotation.Nullable;

/** Finds the binding class of a layout through the app's generated mapper. */
public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        // the app sets no default component
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
