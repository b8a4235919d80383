/*
 * Shows the filter options as a single-column list and, when the filter button is pressed, opens a
 * results screen built from the current selections. Selections live in the ViewUtils singleton's
 * groups, which the adapter's chips update in place. The click handler therefore reads them at
 * click time rather than keeping its own copy.
 */
package app.filter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.filter.FilterStoriesFragment;

public class FilterFragment extends Fragment {

    public static final String TAG = "FilterFragment";
    private RecyclerView filterRecyclerView;
    private FilterAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_filter_option, container, false);
        Button filterButton = view.findViewById(R.id.button_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All six values are read when the button is clicked, so they reflect the latest
                // chip taps.
                int status = ViewUtils.getInstance().getStatus();
                String category = ViewUtils.getInstance().getCategorySelection();
                FilterStoriesFragment resultFragment = FilterStoriesFragment.newInstance(ViewUtils.getInstance().getSortOrder(), category, status, ViewUtils.getInstance().getChapterMinCount(), ViewUtils.getInstance().getChapterMaxCount(), ViewUtils.getInstance().getNinSelection());
                // The results fragment replaces the content of filter_framlayout, and adding the
                // transaction to the back stack lets Back return to these options.
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.filter_framlayout, resultFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        filterRecyclerView = view.findViewById(R.id.recyclerview_filter_option);
        // A span count of 1 lays the rows out as one column.
        filterRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new FilterAdapter(getContext());
        filterRecyclerView.setAdapter(adapter);
        return view;
    }

}
