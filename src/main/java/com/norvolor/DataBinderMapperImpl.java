/*
 * Maps layout resource ids and root-view tags to generated data binding classes for
 * fragment_subscriptions, the one layout this module registers. Other layouts go to the base
 * adapters mapper, which is returned as a dependency. A binding lookup first turns the layout id
 * into a small local case number through layoutIds, then checks the root view's tag before
 * building the binding. The nested lookup tables handle the reverse directions: tag to layout id,
 * and binding variable id to name.
 */
package com.norvolor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.premium.FragmentSubscriptionsBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to a local case number. SparseIntArray.get returns 0 for an unknown layout,
     * which is why callers test for a value above 0.
     */
    private static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(1);
        layoutIds.put(R.layout.fragment_subscriptions, 1);
    }

    @Override
    public List collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must match exactly. Any other tag on this layout throws instead of
                    // returning null, so a mismatched layout fails loudly.
                    if ("layout/fragment_subscriptions_0".equals(tag)) {
                        return new FragmentSubscriptionsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_subscriptions is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag maps to 0, the same no-layout value that layoutIds yields.
        Integer layoutId = tag == null ? null : InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(3);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.viewModel, "viewModel");
            sKeys.put(BR.premiumState, "premiumState");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        static {
            sKeys.put("layout/fragment_subscriptions_0", R.layout.fragment_subscriptions);
        }
    }
}
