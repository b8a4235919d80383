/*
 * Shows a pager of six story lists that share one category, one excluded category and one
 * full-only flag, and differ in sort key or full flag. readArguments loads those values from the
 * saved state or the newInstance arguments before any view is built, so the tab titles and the
 * pages see them. TabLayoutMediator labels each tab through titleForTab, and FeatureAdapter builds
 * each page through StoryListFragment.newInstance. Only on first creation, the tab that matches
 * the requested sort is selected after a short delay. onSaveInstanceState writes the same four
 * keys that readArguments reads.
 */
package app.home.feature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.norvolor.R;

import app.stories.StoryListFragment;

public class FeatureListFragment extends Fragment
{
	public static final String TAG = "FeatureListFragment";
	private ViewPager2 viewPager;
	private TabLayout tabLayout;
	/**
	 * getItemCount returns this, and selectInitialTab checks against it. titleForTab and
	 * createFragment handle only positions 0 to 5, so it must stay in step with them.
	 */
	private int pageCount = 6;
	private String categoryNotIn = "";
	private String category = "";
	private String sortOrder = "";
	/**
	 * Besides being passed to every page, this switches tab 2 between a trending list when true
	 * and a full-only updated list when false.
	 */
	private Boolean fullOnly = false;

	// <editor-fold defaultstate="collapsed" desc="Ham">
	private CharSequence titleForTab(int position)
	{
		// Titles follow the same position order as FeatureAdapter.createFragment, and tab 2's
		// label switches on fullOnly exactly as its page does.
		switch (position)
		{
			case 0:
				return getString(R.string.title_tab_new);

			case 1:
				return getString(R.string.title_tab_updated);

			case 2:
				return fullOnly ? getString(R.string.trending) : getString(R.string.title_tab_full_updated);

			case 3:
				return getString(R.string.title_tab_review);

			case 4:
				return getString(R.string.title_tab_like);

			case 5:
				return getString(R.string.title_tab_view);

			default:
				return "";
		}
	}

	/**
	 * The saved state Bundle wins over the fragment arguments. Bundle.getString with a default
	 * also returns that default for a null value, so newInstance(null, ...) still ends with sort
	 * "created". With no Bundle at all, the fields keep their empty and false initial values.
	 */
	private void readArguments(Bundle savedInstanceState)
	{
		//region Read arguments
		Bundle args = savedInstanceState;
		// After a configuration change the saved Bundle is used; onSaveInstanceState writes these
		// keys.
		if (args == null)
		{
			args = getArguments();
		}
		if (args != null)
		{
			sortOrder = args.getString("KEY_SORT", "created");
			category = args.getString("KEY_CATEGORY", "");
			fullOnly = args.getBoolean("KEY_FULL", false);
			categoryNotIn = args.getString("KEY_CATEGORY_NIN", "");
		}
		//endregion
	}

	/**
	 * Writes the keys that readArguments reads back. full is a Boolean that putBoolean unboxes, so
	 * it must not be null or this throws NullPointerException.
	 */
	public static FeatureListFragment newInstance(String sort, String categorySlug, Boolean full, String notIn)
	{
		FeatureListFragment fragment = new FeatureListFragment();
		Bundle args = new Bundle();
		args.putString("KEY_SORT", sort);
		args.putString("KEY_CATEGORY", categorySlug);
		args.putBoolean("KEY_FULL", full);
		args.putString("KEY_CATEGORY_NIN", notIn);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Maps the sort key to a tab: "updated" goes to 1, "star" to 3, "like_count" to 4 and
	 * "view_count" to 5. Any other non-empty key stays at 0, and an empty key selects nothing. For
	 * example, sort "star" selects tab 3.
	 */
	private void selectInitialTab()
	{
		if (sortOrder != null && !sortOrder.isEmpty())
		{
			int position = 0;
			if (sortOrder.contentEquals("updated"))
			{
				position = 1;
			}
			else if (sortOrder.contentEquals("star"))
			{
				position = 3;
			}
			else if (sortOrder.contentEquals("like_count"))
			{
				position = 4;
			}
			else if (sortOrder.contentEquals("view_count"))
			{
				position = 5;
			}
			if (position < pageCount)
			{
				int finalPosition = position;
				// The switch runs 100 ms later on the pager's queue, after onCreateView has
				// attached the adapter and mediator. Passing false jumps to the page without
				// scrolling through the ones before it.
				viewPager.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						viewPager.setCurrentItem(finalPosition, false);
					}
				}, 100);
			}
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Override">
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Must run first, because the mediator's titles and the adapter's pages read fullOnly,
		// category and categoryNotIn.
		readArguments(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_feature, container, false);
		//region Create views
		tabLayout = view.findViewById(R.id.tablayout_feature);
		viewPager = view.findViewById(R.id.viewpager_feature);
		FeatureListFragment.FeatureAdapter adapter = new FeatureListFragment.FeatureAdapter(this);
		viewPager.setAdapter(adapter);
		new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titleForTab(position))).attach();
		// After recreation no tab is forced, so the requested sort is not applied again.
		if (savedInstanceState == null)
		{
			selectInitialTab();
		}
		//endregion
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Uses the same keys as newInstance so that readArguments can treat either Bundle alike.
		super.onSaveInstanceState(outState);
		outState.putString("KEY_SORT", sortOrder);
		outState.putString("KEY_CATEGORY", category);
		outState.putBoolean("KEY_FULL", fullOnly);
		outState.putString("KEY_CATEGORY_NIN", categoryNotIn);
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Inner classes">
	class FeatureAdapter extends FragmentStateAdapter
	{
		/**
		 * Being an inner class, each createFragment call reads the outer fragment's current filter
		 * fields. FragmentStateAdapter ties the pages to this fragment's lifecycle.
		 */
		public FeatureAdapter(Fragment fragment)
		{
			super(fragment);
		}

		@Override
		public Fragment createFragment(int position)
		{
			switch (position)
			{
				case 0:
					// newest
					return StoryListFragment.newInstance("created", category, fullOnly, categoryNotIn);

				case 1:
					// newest updated
					return StoryListFragment.newInstance("updated", category, fullOnly, categoryNotIn);

				// Both branches force the full flag to true, whatever fullOnly is.
				case 2:
					if (fullOnly)
					{
						// trending
						return StoryListFragment.newInstance("monthly_count", category, true, categoryNotIn);
					}
					else
					{
						// newest updated full
						return StoryListFragment.newInstance("updated", category, true, categoryNotIn);
					}

				case 3:
					// Best rating
					return StoryListFragment.newInstance("star", category, fullOnly, categoryNotIn);

				case 4:
					// Most like
					return StoryListFragment.newInstance("like_count", category, fullOnly, categoryNotIn);

				case 5:
					// Most view
					return StoryListFragment.newInstance("view_count", category, fullOnly, categoryNotIn);
			}
			// Reached only for positions outside 0 to 5.
			return null;
		}

		@Override
		public int getItemCount()
		{
			return pageCount;
		}
	}
	// </editor-fold>
}
