/*
 * Navigation drawer holding five fixed sections in a ListView. selectItem is the single path for a
 * choice: it records the position, marks it in the list and adapter, closes the drawer and
 * notifies the host activity, which must implement NavigationDrawerCallbacks. The host must also
 * call setUp with its DrawerLayout; until then, selectItem skips closing and isDrawerOpen reports
 * false. Opening the drawer reports -1 to onChangedTitle and closing it reports the current
 * section. The selected position survives recreation through the saved state.
 */
package com.symemex.cotation.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.symemex.cotation.R;
import com.symemex.cotation.adapter.MenuItemAdapter;
import com.symemex.cotation.model.MenuItemApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation drawer: the five sections in HomeActivity's order. A tap selects the section, closes
 * the drawer and tells the activity; opening and closing the drawer tell it to change the title.
 */
public class DrawerFragment extends Fragment {

    /**
     * Bundle key under which onSaveInstanceState stores the selected position and onCreate reads
     * it back.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Set in onAttach and cleared in onDetach, which is why selectItem checks it for null.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    private MenuItemAdapter mAdapter;
    /**
     * Defaults to section 0, the first entry, when there is no saved state.
     */
    private int mCurrentSelectedPosition = 0;

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);

        /**
         * Receives the section index on close, and -1 while the drawer is open.
         */
        void onChangedTitle(int position);
    }

    public DrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the section chosen before the activity was recreated.
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
        // At this point the list view and drawer layout are still null, so this call only stores
        // the position and tells the activity which section to show.
        selectItem(mCurrentSelectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declaring an options menu makes this fragment's onCreateOptionsMenu and
        // onOptionsItemSelected get called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_drawer, container, false);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        List<MenuItemApp> items = new ArrayList<>();
        // The insertion order fixes the positions: 0 through 4 here are the indexes passed to the
        // callbacks.
        items.add(new MenuItemApp(getString(R.string.title_section1), R.drawable.ic_menu_cours));
        items.add(new MenuItemApp(getString(R.string.title_section2), R.drawable.ic_menu_produits));
        items.add(new MenuItemApp(getString(R.string.title_section3), R.drawable.ic_menu_alertes));
        items.add(new MenuItemApp(getString(R.string.title_section4), R.drawable.ic_menu_news));
        items.add(new MenuItemApp(getString(R.string.title_section5), R.drawable.ic_menu_information));
        // The adapter gets the current position so that its highlight matches a restored
        // selection.
        mAdapter = new MenuItemAdapter(getActivity(), R.layout.menu_item_row, items, mCurrentSelectedPosition);
        mDrawerListView.setAdapter(mAdapter);
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp, since mDrawerLayout is null until then.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * @param fragmentId   the id of this fragment in the activity's layout
     * @param drawerLayout the DrawerLayout holding it
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The fragment's own container view is the drawer that gets opened, closed and tested.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can finish moving after the fragment is detached. Returning then
                // avoids a null mCallbacks and a null activity.
                if (!isAdded()) {
                    return;
                }
                mCallbacks.onChangedTitle(mCurrentSelectedPosition);
                // Invalidating the menu makes onCreateOptionsMenu run again and re-check
                // isDrawerOpen.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // -1 tells the activity that no section title applies while the drawer is open.
                mCallbacks.onChangedTitle(-1);
                getActivity().invalidateOptionsMenu();
            }
        };

        // syncState is posted so that it runs once the layout has been laid out and its drawer
        // state is known.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // Registering the toggle as a listener is what makes the onDrawerOpened and onDrawerClosed
        // overrides above fire.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    private void selectItem(int position) {
        // The position is stored first, so it is kept for saving even when no views exist yet.
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
            // The adapter's own field is updated too, because it draws the highlight from it;
            // notifyDataSetChanged redraws the rows.
            mAdapter.selectedPosition = position;
            mAdapter.notifyDataSetChanged();
        }
        if (mDrawerLayout != null) {
            // Closed at once: the new screen replaces the container behind it.
            mDrawerLayout.closeDrawer(mFragmentContainerView, false);
        }
        if (mCallbacks != null) {
            // The host activity replaces its content with the chosen section.
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the host does not implement the interface. The exception is
            // rethrown with a message naming what is missing.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means no callback reaches an activity the fragment has left.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate after recreation.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle updates its indicator for the new configuration. This relies on setUp having
        // created mDrawerToggle.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * While the drawer is open the activity inflates nothing; the same menu is shown here so that
     * HomeActivity.onPrepareOptionsMenu finds its items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isDrawerOpen()) {
            inflater.inflate(R.menu.menu, menu);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on its own indicator, opening or closing the drawer; every
        // other item goes on to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
