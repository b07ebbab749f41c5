package in.taltenia.familyapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.fragments.BasicProfile;
import in.taltenia.familyapp.fragments.CaseDetails;

/**
 * Shows the case passed under the long extra "caseID" in two tabs: its details and the caregiver
 * profile for each visit date. The fragments read the extra from this activity's intent.
 */
public class CaseViewActivity extends BaseActivity {

    /**
     * The order matters. Index 0 is the details tab and index 1 the caregiver tab, matching
     * getItem, and the array length sets the tab count.
     */
    private static final String[] TABS = {"Case Details", "Caregiver"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_view);
        setUpNavigation("Case");
        ViewPager pager = (ViewPager) findViewById(R.id.casePager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the caregiver tab. FragmentPagerAdapter keeps the
                // fragments it makes, so this normally runs once per position.
                return position == 0 ? new CaseDetails() : new BasicProfile();
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        });
        ((TabLayout) findViewById(R.id.caseTabs)).setupWithViewPager(pager);
    }
}
