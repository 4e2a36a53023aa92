// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime), with the members the checked-in bindings call.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the data-binding classes: maps the inflated views into a slot array and runs pending
 * bindings on the main thread.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";

    private static final Handler UI_THREAD_HANDLER = new Handler(Looper.getMainLooper());

    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private boolean mPendingRebind;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // This runs even when the root is detached. The library instead waits until the root
            // is attached to a window.
            executePendingBindings();
        }
    };

    /**
     * localFieldCount is ignored. The library sizes its observers of bound observable fields from
     * it, and this stub keeps none.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = checkAndCastToBindingComponent(bindingComponent);
        mRoot = root;
    }

    /** Slots for the layouts included with <include>; the checked-in layouts have none. */
    protected static class IncludedLayouts {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, @Nullable Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    @NonNull
    @Override
    public View getRoot() {
        return mRoot;
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // This posts to a main-looper Handler. The library, on current API levels, waits for the
        // next Choreographer frame and skips the rebind while its lifecycle owner is not started.
        UI_THREAD_HANDLER.post(mRebindRunnable);
    }

    protected void setRootTag(View view) {
        // This takes the view's plain tag. The library, from API 14 on, stores the binding under a
        // keyed tag and leaves the plain tag free.
        view.setTag(this);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object bindingComponent) {
        DataBindingComponent component = checkAndCastToBindingComponent(bindingComponent);
        int startChildren = attachToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            // inflate returned the parent; the layout's root is the last child added
            view = parent.getChildAt(startChildren);
        }
        return DataBindingUtil.bind(component, view, layoutId);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
    }

    /**
     * Walks the tree under root and puts each view into its slot: the root by its
     * "layout/<name>_N" tag, others by a "binding_N" tag or else by their id in viewsWithIds.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // The includes argument is ignored, so no binding is built for an included layout, unlike
        // the library.
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        Object objTag = view.getTag();
        String tag = (objTag instanceof String) ? (String) objTag : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscoreIndex = tag.lastIndexOf('_');
            if (underscoreIndex > 0) {
                index = parseIndex(tag, underscoreIndex + 1);
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex(tag, BINDING_TAG_PREFIX.length());
        }
        if (index < 0 && view.getId() > 0 && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag, int start) {
        if (start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must"
                    + " be an instance of DataBindingComponent.");
        }
        return (DataBindingComponent) bindingComponent;
    }
}
