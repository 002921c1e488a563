/*
 * Drives the navigation drawer's list: a tap on a row closes the drawer and reports the row's
 * position to the host activity through NavigationDrawerCallbacks. onAttach casts the activity to
 * that interface. setUp must be called once the activity's layout exists, so the fragment can find
 * its container and hook an ActionBarDrawerToggle to the DrawerLayout. The adapter is given
 * Util.MENU_SELECTION, a static that also picks the screen handed on at first creation.
 */
package com.zalrerix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrerix.R;
import com.zalrerix.adapter.SlideNavigationAdapter;
import com.zalrerix.util.Util;

/**
 * Side menu of the main screen: Profile, Notifications, My Requests, Reports and Logout. A tapped
 * row closes the drawer and is handed to the host activity, which shows that screen.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Callbacks interface that the host activity must implement.
	 */
	public interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Set in onAttach and cleared in onDetach, so the fragment holds no reference to a detached
	 * activity. selectItem skips the callback while it is null.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	private SlideNavigationAdapter slideNavigationAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// NavigationDrawerCallbacks.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The drawer's toggle handles the toolbar's home button.
		setHasOptionsMenu(true);
		// On first creation the selected screen is handed on, so the main screen opens on it. A
		// restored activity keeps the screen it had.
		if (savedInstanceState == null) {
			// selectItem may run here before setUp or onCreateView, so each of its steps first
			// checks its own field for null.
			selectItem(Util.MENU_SELECTION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lstViewDrawer = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		slideNavigationAdapter = new SlideNavigationAdapter(getActivity(), Util.MENU_SELECTION);
		lstViewDrawer.setAdapter(slideNavigationAdapter);
		lstViewDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return lstViewDrawer;
	}

	/**
	 * Joins this fragment to the drawer, so a swipe or the toolbar's drawer toggle opens it.
	 * 
	 * @param fragmentId id of this fragment in the activity's layout
	 * @param drawerLayout the DrawerLayout holding this fragment
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// The container view found here is what every close and open check passes to the
		// DrawerLayout. The activity's layout must already hold fragmentId when setUp is called.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// The toolbar shows its own header views, so only the drawer toggle is added to it.
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		// getSupportActionBar must not return null, so the activity needs its action bar or
		// toolbar set before calling setUp.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		// As a drawer listener the toggle follows the drawer's slide. onOptionsItemSelected below
		// routes the home button to it.
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Sync the toggle's icon once the drawer's state is restored.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
	}

	private void selectItem(int position) {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
		// The redraw comes after the callback, so a change the activity makes to
		// Util.MENU_SELECTION while handling the tap is already in place when the rows are
		// redrawn.
		setSelectedItem();
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void closeDrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	/**
	 * Redraws the rows, so the highlight follows Util.MENU_SELECTION.
	 */
	public void setSelectedItem() {
		if (slideNavigationAdapter != null) {
			slideNavigationAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle is asked first, so the home button opens or closes the drawer. Any other item
		// goes to the fragment's default handling.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}
}
