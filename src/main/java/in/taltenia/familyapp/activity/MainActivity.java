package in.taltenia.familyapp.activity;

import android.os.Bundle;

import in.taltenia.familyapp.R;

/**
 * The home screen: a button for each screen, besides the toolbar's navigation menu.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar title is the app's name, not a fixed screen label.
        setUpNavigation(getString(R.string.app_name));
    }
}
