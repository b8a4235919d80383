/*
 * Row holder base: subclasses render one list element in bind and may override the two click
 * setters, which do nothing by default, to wire specific child views.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object item);

    public void setSecondaryClickListener(View.OnClickListener listener) {}

    public void setPrimaryClickListener(View.OnClickListener listener) {}
}
