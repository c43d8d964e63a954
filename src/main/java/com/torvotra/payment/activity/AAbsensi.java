/*
 * Shows attendance as three swipeable tabs: onCreate inflates the layout and turns on the up
 * arrow, init binds a ViewPager to a fragment adapter and links the TabLayout to it, and the up
 * arrow acts like the Back key.
 */
package com.torvotra.payment.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.torvotra.payment.R;
import com.torvotra.payment.fragment.BulanIniFragment;
import com.torvotra.payment.fragment.HariIniFragment;
import com.torvotra.payment.fragment.HistoriFragment;

/**
 * Attendance screen: three tabs (Hari Ini, Bulan Ini, Histori), each a fragment titled by its
 * toString().
 */
public class AAbsensi extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aabsensi);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
    }

    private void init() {
        tabLayout = (TabLayout) findViewById(R.id.abs_tabs);
        viewPager = (ViewPager) findViewById(R.id.abs_viewpager);

        // The adapter gets the support FragmentManager, so each page is a fragment attached to
        // this activity.
        viewPager.setAdapter(new AbsensiPagerAdapter(getSupportFragmentManager()));
        // Must come after setAdapter, because setupWithViewPager builds one tab per page from
        // getCount and getPageTitle, giving three tabs here.
        tabLayout.setupWithViewPager(viewPager);
    }

    private static class AbsensiPagerAdapter extends FragmentPagerAdapter {
        /**
         * Array order fixes tab order, with position 0 being HariIniFragment; the instances are
         * made once, when the adapter is built.
         */
        private final Fragment[] fragments = {
                new HariIniFragment(), new BulanIniFragment(), new HistoriFragment()};

        AbsensiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions 0 to getCount() - 1, that is 0..2, so the index
            // stays inside the array.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments[position].toString();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like
            // the Back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
