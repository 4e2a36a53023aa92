// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime): the type of the mapper the data-binding compiler generates.
package androidx.databinding;

import android.view.View;

/** Creates the binding class for a layout id from its inflated root. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);
}
