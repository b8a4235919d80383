/*
 * Paging adapter that adds one footer row after the data items and asks for more data while the
 * user scrolls toward the end. The footer shows progress, an error with a reload action, or an
 * empty message. Which one is chosen from loadState, which showLoading, showError and hideLoading
 * set before posting a refresh. Native ad objects in the list get dedicated ad holders, and other
 * items go to the subclass through getItemType, createItemViewHolder and onBindItem. Taps, long
 * presses and the two extra click targets of BaseViewHolder all go to a single PagingListener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.EmptyViewHolder;
import app.dialog.ErrorViewHolder;
import app.dialog.MediumAdViewHolder;
import app.dialog.MoreViewHolder;
import app.dialog.ProgressViewHolder;
import app.dialog.SmallAdViewHolder;
import app.dialog.UnifiedAdViewHolder;

import com.norvolor.MainApplication;

import java.util.List;

public abstract class PagedAdapter extends RecyclerView.Adapter {

    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    public static abstract class PagingListener {

        public void onItemClick(Object item) {}

        public void onItemLongClick(Object item) {}

        public void onItemSecondaryClick(Object item) {}

        public void onItemActionClick(Object item) {}

        public void onLoadMore() {}

        public void onFooterClick() {}

        public void onScrolled(int firstVisiblePosition) {}
    }

    private static final int STATE_IDLE = 0;

    /**
     * 0 is idle, showLoading sets 1 and showError sets 2; getItemViewType and the progress footer
     * bind read it.
     */
    private int loadState = STATE_IDLE;
    /**
     * Extra slack, in rows, added to the last visible position before comparing it with the item
     * count.
     */
    private int loadThreshold = 1;
    private int totalItemCount;
    private int lastVisibleItem;
    private String emptyMessage = "";
    private String errorMessage = "";

    private List items;
    private RecyclerView recyclerView;
    private PagingListener listener;

    public List getItems() {
        return items;
    }

    /**
     * The RecyclerView must already have a GridLayoutManager when this runs. The cast throws for
     * any other manager, and a null manager fails on the first scroll event.
     */
    public PagedAdapter(List items, final RecyclerView recyclerView) {
        this.items = items;
        this.recyclerView = recyclerView;
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager's count includes the footer row, so with 14 data items it
                // reports 15.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With threshold 1, 15 items and lastVisibleItem 14 give 15 <= 15, so the next page
                // is asked for near the end.
                if (totalItemCount <= (lastVisibleItem + loadThreshold)) {
                    // This fires on every scroll event while the condition holds, not once per
                    // page.
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
                if (listener != null) {
                    listener.onScrolled(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
    }

    /**
     * Matching uses equals; an item not in the list is ignored.
     */
    public void updateItem(Object item) {
        int i = items.indexOf(item);
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }

    /**
     * Example: with 5 items, removing the one at index 2 notifies a removal at 2 and then rebinds
     * rows from 2 on. This refreshes content derived from position, such as ranks.
     */
    public void removeItem(Object item) {
        int i = items.indexOf(item);
        if (i >= 0) {
            items.remove(item);
            notifyItemRemoved(i);
            notifyItemRangeChanged(i, items.size());
        }
    }

    public void setEmptyMessage(String text) {
        this.emptyMessage = text;
    }

    public void setListener(PagingListener listener) {
        this.listener = listener;
    }

    public void showError() {
        // An empty message leaves the error holder's own text in place, since bind only pushes
        // non-empty messages.
        this.showError("");
    }

    public void showError(String message) {

        this.errorMessage = message;
        loadState = 2;
        // Posting defers the change until any layout or scroll pass in progress ends, since
        // RecyclerView rejects adapter notifications during one. Position items.size() is the
        // footer row.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(items.size());
            }
        });
    }

    public void hideLoading() {

        // Returns the footer to its progress or empty state and rebinds every row, not just the
        // footer.
        loadState = STATE_IDLE;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void showLoading() {

        loadState = 1;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(items.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer; the list itself must not be null here.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.items != null && position < this.items.size()) {
            Object item = this.items.get(position);
            // Ads keep the subclass type only when it is 8 or 9. Any other value becomes 5, so a
            // subclass returning 0 for an ad gets the unified ad holder.
            if (item instanceof com.google.android.gms.ads.nativead.NativeAd) {
                int adType = getItemType(item);
                if (adType != 8 && adType != 9) {
                    adType = 5;
                }
                return adType;
            } else {
                return getItemType(item);
            }
        }
        // Footer row: error, empty or progress view
        if (loadState == 2) {
            return 3;
        } else if ((this.items == null || this.items.size() == 0) && loadState == STATE_IDLE) {
            return 4;
        }
        return 1;
    }

    /**
     * Values 1 to 5, 8 and 9 are claimed by onCreateViewHolder for built-in holders, so subclass
     * types for ordinary items must avoid them.
     */
    public abstract int getItemType(Object item);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case 1:
                ((ProgressViewHolder) holder).setLoading(loadState == 1);
                break;

            case 2:
                if (listener != null) {
                    ((MoreViewHolder) holder).setMoreListener(new MoreViewHolder.OnMoreClickListener() {
                        @Override
                        public void onMore() {
                            listener.onLoadMore();
                        }
                    });
                }
                break;

            case 4:
                ((EmptyViewHolder) holder).bindText(emptyMessage);
                break;

            case 3:
                ErrorViewHolder errorHolder = (ErrorViewHolder) holder;
                if (listener != null) {
                    // Reload taps go to onFooterClick, not onLoadMore.
                    errorHolder.setReloadListener(new ErrorViewHolder.OnReloadListener() {
                        @Override
                        public void onReload() {
                            listener.onFooterClick();
                        }
                    });
                }
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    errorHolder.showError(errorMessage);
                }
                break;

            case 5: {
                // getItemViewType gives ad types only to NativeAd elements, so this cast holds.
                com.google.android.gms.ads.nativead.NativeAd item = (com.google.android.gms.ads.nativead.NativeAd) items.get(position);
                ((UnifiedAdViewHolder) holder).bindAd(item);
                break;
            }

            case 8: {
                com.google.android.gms.ads.nativead.NativeAd item = (com.google.android.gms.ads.nativead.NativeAd) items.get(position);
                ((SmallAdViewHolder) holder).bindAd(item);
                break;
            }

            case 9: {
                com.google.android.gms.ads.nativead.NativeAd item = (com.google.android.gms.ads.nativead.NativeAd) items.get(position);
                ((MediumAdViewHolder) holder).bindAd(item);
                break;
            }

            default:
                // Listeners are reattached on each bind because holders are recycled, and each
                // captures this bind's item. Ad rows never reach this branch, so they get no click
                // handling.
                if (this.items != null && position < this.items.size()) {
                    final Object item = this.items.get(position);
                    if (holder instanceof BaseViewHolder) {
                        final BaseViewHolder baseHolder = (BaseViewHolder) holder;
                        baseHolder.bind(item);
                        if (listener != null) {
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onItemClick(item);
                                }
                            });
                            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    listener.onItemLongClick(item);
                                    // Returning true consumes the long press, so it does not also
                                    // fire as a tap.
                                    return true;
                                }
                            });
                            baseHolder.setSecondaryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onItemSecondaryClick(item);
                                }
                            });
                            baseHolder.setPrimaryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onItemActionClick(item);
                                }
                            });
                        }
                    }
                    // Called after the built-in bind for every ordinary row, so a subclass can
                    // overwrite what bind set.
                    onBindItem(holder, item);
                }
                break;
        }
    }

    public void onBindItem(RecyclerView.ViewHolder holder, Object item) {
        // For sub-classes, if need
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built-in holders that take a Context get the application context, not the parent's.
        Context context = MainApplication.getAppContext();
        switch (viewType) {
            case 1:
                return ProgressViewHolder.create(context, parent);
            case 2:
                return MoreViewHolder.create(context, parent);
            case 3:
                return ErrorViewHolder.create(parent);
            case 8:
                return SmallAdViewHolder.create(parent);
            case 9:
                return MediumAdViewHolder.create(parent);
            case 4:
                return EmptyViewHolder.create(context, parent);
            case 5:
                return UnifiedAdViewHolder.create(parent);
        }
        return createItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
}
