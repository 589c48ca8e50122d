/*
 * Hosts a two-page ViewPager with tabs, the first for the download list and the second for
 * downloaded items, and gives whichever page can be edited an edit toggle. onViewCreated builds
 * the pager through setupPager, wires the TabLayout, and on tablets shows an in-layout edit button
 * instead of relying only on the options menu. A page-change listener keeps currentPosition in
 * sync, which the menu callbacks and the tablet button read to find the active child fragment.
 * Page switches also rebuild the options menu and send analytics events.
 */
package app.download.courses.ui;

import analytics.stats.agent.StatsAgent;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.EventTracker;
import app.ui.BaseFragment;
import app.ui.dialog.DeviceUtils;
import app.tabs.TabPagerAdapter;
import app.tabs.TabStyler;

import cn.elrotia.learn1.R;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class DownloadTabsFragment extends BaseFragment {

    /**
     * Assigned in onViewCreated; null until the view exists.
     */
    public ViewPager viewPager;
    /**
     * Created once per fragment instance in setupPager; the menu callbacks treat null as "no pages
     * yet" and fall back to default handling.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Index of the selected page, starting at 0 to match the pager's initial page; only updated
     * from onPageSelected while an activity is attached.
     */
    public int currentPosition = 0;

    public static DownloadTabsFragment newInstance() {
        return new DownloadTabsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the host never invokes onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu can be built before onViewCreated has created the adapter, so there is no page
        // to inspect yet.
        if(pagerAdapter == null){
            super.onCreateOptionsMenu(menu, inflater);
            return;
        }
        Fragment fragment = pagerAdapter.getItem(currentPosition);
        // The edit item is inflated only when the current page is attached, implements
        // EditableFragment and reports canEdit; otherwise the menu gets no edit item at all.
        if (fragment.isAdded() && fragment instanceof EditableFragment) {
            EditableFragment f = (EditableFragment) fragment;
            if (f.canEdit()) {
                inflater.inflate(R.menu.phase_list_menu, menu);
                MenuItem item = menu.findItem(R.id.edit);
                // While the page is already in edit mode the same item reads as cancel, so tapping
                // it again leaves edit mode.
                if (f.isEditMode()) {
                    item.setTitle(R.string.button_alert_button_cancel);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_tab, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(pagerAdapter == null){
            return super.onOptionsItemSelected(item);
        }
        int id = item.getItemId();
        Fragment fragment = pagerAdapter.getItem(currentPosition);
        // Only the edit item of an attached editable page is consumed here; every other item falls
        // through to the superclass.
        if (fragment.isAdded() && id == R.id.edit && fragment instanceof EditableFragment) {
            EditableFragment f = (EditableFragment) fragment;
            f.toggleEditMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabs = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.pager);
        // The adapter must be set before setupWithViewPager so the tabs can take their titles from
        // it.
        setupPager(viewPager);
        tabs.setBackgroundResource(R.drawable.phase_list_tabs_background);
        tabs.setupWithViewPager(viewPager);
        TabStyler.adjustTabsWide(tabs, getContext());
        RelativeLayout editLayout = view.findViewById(R.id.edit_layout);
        TextView editText = view.findViewById(R.id.edit_btn);
        // Tablets get a visible text button in the layout that drives the same toggle as the menu
        // item.
        if(DeviceUtils.isTablet(getActivity())){
            editLayout.setVisibility(View.VISIBLE);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = pagerAdapter.getItem(currentPosition);
                    // The label is reset first and then switched to cancel only if the page was
                    // not yet in edit mode, so a page entering edit mode shows cancel and one
                    // leaving it shows the download-manager text.
                    editText.setText(R.string.download_manager);
                    if (fragment instanceof EditableFragment) {
                        EditableFragment f = (EditableFragment) fragment;
                        if(!f.isEditMode()){
                            editText.setText(R.string.button_alert_button_cancel);
                        }
                        f.toggleEditMode();
                    }
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Activity activity = getActivity();
                // After detachment there is no activity to invalidate the menu or log events
                // against, so the selection is ignored entirely.
                if (activity == null) {
                    return;
                }
                currentPosition = position;
                // Forces onCreateOptionsMenu to run again with the new currentPosition, so the
                // edit item matches the newly selected page.
                activity.invalidateOptionsMenu();
                // Position 0 is the first tab added in setupPager; only there can the tablet edit
                // button appear, and only if that page can currently edit.
                if (position == 0) {
                    StatsAgent.onEvent(getActivity(), "download_on");
                    EventTracker.getInstance().track(getActivity(), "点击或滑动“下载中”");
                    Fragment fragment = pagerAdapter.getItem(currentPosition);
                    if (fragment instanceof EditableFragment) {
                        EditableFragment f = (EditableFragment) fragment;
                        if (f.canEdit()) {
                            editText.setVisibility(View.VISIBLE);
                        }else{
                            editText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Any other page hides the edit button and logs the downloaded-tab event
                    // instead.
                    editText.setVisibility(View.GONE);
                    StatsAgent.onEvent(getActivity(), "download_ready");
                    EventTracker.getInstance().track(getActivity(), "点击或滑动“已下载”");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Runs on every view creation but builds the adapter only the first time for this instance;
     * later calls just reattach the existing adapter.
     */
    public final void setupPager(ViewPager pager) {
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            // After recreation the child fragment manager may already hold restored list and
            // downloaded fragments, and reusing them keeps the pager pointing at those instances
            // instead of creating duplicates.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            Fragment listFragment = null, downloadedFragment =null;
            if(fragments != null && !fragments.isEmpty()){

                    for(Fragment f : fragments){
                        if(f instanceof DownloadListFragment){
                            listFragment = f;
                        } else if(f instanceof DownloadedFragment){
                            downloadedFragment = f;
                        }
                    }
            }

            // Fresh pages are created only for the types not found among the restored children.
            if(listFragment == null){
                listFragment = DownloadListFragment.newInstance(null, null, false);
            }
            if(downloadedFragment == null){
                downloadedFragment = DownloadedFragment.newInstance();
            }
            pagerAdapter.addTab(listFragment, getString(R.string.download_list_download));
            pagerAdapter.addTab(downloadedFragment, getString(R.string.download_list_downloaded));
        }
        pager.setAdapter(pagerAdapter);
    }
}
