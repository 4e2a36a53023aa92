package com.pelrenor.holder.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list holders: the adapter hands in its activity with setActivity before binding.
 * The context is a field and a getter, because subclasses read it as both context and
 * getContext().
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);

    public abstract void setTileWidth(int w);

    public void setActivity(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
