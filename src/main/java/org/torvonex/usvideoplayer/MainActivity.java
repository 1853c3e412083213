/*
 * Builds the start screen: a ViewPager whose adapter makes one fragment per page, and a TabLayout
 * tied to that pager. Page count and tab titles both come from TITLES, so the tab text, the number
 * of tabs and the pages stay in step.
 */
package org.torvonex.usvideoplayer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import org.torvonex.usvideoplayer.fragments.VideoFoldersFragment;
import org.torvonex.usvideoplayer.fragments.VideoListFragment;
import org.torvonex.usvideoplayer.fragments.WhatsAppVideoFragment;

/**
 * The launcher: the folders, recent videos and WhatsApp statuses pages under named tabs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The order must match the positions in getItem: index 0 is the folders page, 1 the recent
     * list and 2 the status page.
     */
    private static final String[] TITLES = {"Folders", "Recent", "Status"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new VideoFoldersFragment();
                    case 1:
                        return new VideoListFragment();
                    // Any position from 2 up lands here, but with getCount at 3 only position 2
                    // does.
                    default:
                        return new WhatsAppVideoFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        // Builds the tabs from the pager's adapter, so it must come after setAdapter.
        tabs.setupWithViewPager(pager);
    }
}
