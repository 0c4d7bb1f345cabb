/*
 * Shows one league in a tabbed pager with group tables, matches and top scorers, with an ad banner
 * below. onCreate reads the league from the intent into a static field that the pager adapter uses
 * for its page count, builds the pager, loads the ad and may start a data update. update runs in
 * the background, then tells the content provider the matches changed and asks each created
 * fragment to refresh. Fragment references come from the adapter and may be null until their page
 * exists.
 */
package de.lansano.ice.gui.activities;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.lansano.ice.R;
import de.lansano.ice.controller.ConnectionDetector;
import de.lansano.ice.controller.ICE2016Provider;
import de.lansano.ice.controller.Update;
import de.lansano.ice.controller.Utils;
import de.lansano.ice.gui.fragments.FragmentMatches;
import de.lansano.ice.gui.fragments.FragmentTable;
import de.lansano.ice.gui.fragments.TScorerFragment;
import de.lansano.ice.model.Liga;

public class SubMainActivity extends AppCompatActivity {

	private final String TAG = this.getClass().getSimpleName();
	public final static boolean d = false;
	/**
	 * Holds the most recent update task, so onDestroy can cancel it.
	 */
	private AsyncTask<Void, Void, Integer> mTask;
	/**
	 * Threshold in seconds for the automatic update in onCreate; with 1, almost every start of the
	 * screen updates.
	 */
	public static int UPDATETIMEINSECONDS = 1;
	private ProgressBar proUpdate;
	ViewPager viewPager;
	/**
	 * Static and set in onCreate, so it must be set before the adapter is created, because the
	 * adapter reads its page count from it.
	 */
	public static Liga aktuelleLiga;
	AdView adViewBanner;
	AdRequest adRequest;
	AdListener adListener;

	/**
	 * Filled by getItem and instantiateItem; updateAnzeige checks each for null before use.
	 */
	FragmentMatches frMatches;
	FragmentTable frTables;
	TScorerFragment frTScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Enum valueOf throws if the "liga" extra is missing or does not match a constant name, so
		// every caller must pass a valid constant name.
		aktuelleLiga = Liga.valueOf(getIntent().getStringExtra("liga"));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_main);
		proUpdate = (ProgressBar) findViewById(R.id.proUpdate);
		getSupportActionBar().setTitle(Utils.getStringResourceByName(aktuelleLiga.getKategorie(), this));

		getSupportActionBar().setSubtitle(Utils.getLocalizedDateOrTime(aktuelleLiga.getStart(),
                0) + " - " + Utils.getLocalizedDateOrTime(aktuelleLiga.getEnde(), 0));
		// The icon resource name comes from the enum constant: a constant named ABC would need a
		// drawable named ic_abc.
		getSupportActionBar().setHomeAsUpIndicator(Utils.getDrawableResourceByName("ic_"+aktuelleLiga.name().toLowerCase(), this));

		adViewBanner = (AdView) findViewById(R.id.adViewBanner);

		adRequest = new AdRequest.Builder().build();
		setUpPager();

		Cursor en = getApplicationContext().getContentResolver().query(
                ICE2016Provider.CONTENT_URI_NEXT_GAMES, null, null, null, null);

		if (en != null) {
			en.close();
		}

		adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {

				// Sets bottom padding equal to top padding, which takes away the banner space
				// added by onAdLoaded, then hides the banner.
				viewPager.setPadding(viewPager.getPaddingLeft(),
						viewPager.getPaddingTop(),
						viewPager.getPaddingRight(),
						viewPager.getPaddingTop());
				adViewBanner.setVisibility(View.GONE);

			}

			@Override
			public void onAdLoaded() {
				// Reserves space for the banner at the bottom of the pager.
				int bottom = getResources().getDimensionPixelSize(R.dimen.add_s);

				viewPager.setPadding(viewPager.getPaddingLeft(),
						viewPager.getPaddingTop(), viewPager.getPaddingRight(),
						bottom);
				adViewBanner.setVisibility(View.VISIBLE);

				super.onAdLoaded();
			}
		};
		// The listener has to be attached before loadAd so that the load result sets padding and
		// visibility.
		adViewBanner.setAdListener(adListener);

		if (adViewBanner != null && adRequest != null
                && new ConnectionDetector(getApplicationContext())
				.isInternetAvailable()) {
			adViewBanner.loadAd(adRequest);
		}

		// Compares seconds: with a saved time of 1000 and a current time of 1002, the difference 2
		// is greater than 1, so an update starts.
		if ((System.currentTimeMillis() / 1000)
				- Utils.getSavedUpdateTime(getApplicationContext()) > UPDATETIMEINSECONDS) {
			update();
		}

	}

	private void setUpPager() {
		viewPager = (ViewPager) findViewById(R.id.ice_pager);	
		viewPager.setAdapter(new SampleFragmentPagerAdapter());
		PagerTabStrip pagerStrip = (PagerTabStrip) findViewById(R.id.ice_pager_header);
		pagerStrip
				.setTabIndicatorColor(getResources().getColor(R.color.strip_tabindicator));
		// Only page selection is handled; the other two callbacks are left empty.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Remembers the last tab so the next start without a "g" extra can reopen it.
				getSharedPreferences("ice2016", MODE_PRIVATE).edit()
						.putInt("tabindex", position).apply();

			}

		});
		// A "g" extra picks the tab; without it the last selected tab is reopened.
		if (getIntent().hasExtra("g"))
			viewPager.setCurrentItem(getIntent().getExtras().getInt("g"));
		else
			viewPager.setCurrentItem(getSharedPreferences("ice2016",
					MODE_PRIVATE).getInt("tabindex", 0), true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.submain, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_update) {
			update();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a new task on each call; doInBackground runs Update off the UI thread and returns its
	 * counter, and onPostExecute on the UI thread applies the result.
	 */
	private void update() {

		mTask = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... arg0) {
				Update upd = new Update(getApplicationContext());
				return upd.getUpdateVar();
			}

			@Override
			protected void onPreExecute() {
				proUpdate.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// A positive result notifies observers of the match URI, refreshes the fragments
				// and stores the update time; a negative one shows a failure toast; zero changes
				// nothing but still hides the progress bar.
				if (result > 0) {
					getContentResolver().notifyChange(
							ICE2016Provider.CONTENT_URI_MATCHES, null);
					
					updateAnzeige();
					
					Utils.saveUpdateTime(getApplicationContext());
				} else if (result < 0) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
				}
				proUpdate.setVisibility(View.GONE);

			}

		};
		// Without a connection no task runs and a dialog is shown instead, so the progress bar is
		// never shown.
		if (new ConnectionDetector(getApplicationContext())
                .isInternetAvailable()) {

			// From Honeycomb on, execute runs tasks one after another on a single background
			// thread, so the thread pool executor is used to let this task run alongside others.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				mTask.execute();

			}
		} else {
			new ConnectionDetector(getApplication())
					.buildAlertDialogInternet(this);

		}

	}

	private void updateAnzeige() {
		
		// Fragments are set once the adapter's instantiateItem has created or restored them. They
		// can still be null before the first page is built.
		if(frMatches != null)
			frMatches.onUpdate();
		if(frTables != null)
			frTables.onUpdate();
		if(frTScore != null)
			frTScore.onUpdate();
		
	}

	@Override
	protected void onDestroy() {
		if (adViewBanner != null) {
			adViewBanner.destroy();
		}
		super.onDestroy();
		// cancel(false) does not interrupt a running doInBackground; it only stops onPostExecute
		// from being called.
		if (mTask != null)
			mTask.cancel(false);
	}

	@Override
	public void onPause() {
		adViewBanner.pause();
		if (viewPager != null) {

			// Drops the banner space by setting bottom padding equal to top padding, matching the
			// hidden banner below.
			viewPager.setPadding(viewPager.getPaddingLeft(),
					viewPager.getPaddingTop(), viewPager.getPaddingRight(),
					viewPager.getPaddingTop());

		}
		if (adViewBanner != null){
		    adViewBanner.setVisibility(View.GONE);
        }

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adViewBanner.resume();
		if (adViewBanner != null) {

			// The listener is attached again so that a new load in onResume restores the banner
			// padding and visibility.
			adViewBanner.setAdListener(adListener);


			if (adViewBanner != null
                    && adRequest != null
                    && new ConnectionDetector(getApplicationContext())
					.isInternetAvailable()) {
				adViewBanner.loadAd(adRequest);
			}
		}

	}

	/**
	 * Pages 0, 1 and 2 map to tables, matches and scorers, matching the titles in getPageTitle.
	 */
	public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Read once when the adapter is built; with a count below 3 the later tabs never appear.
		 */
		final int PAGE_COUNT = aktuelleLiga.getAnz_fragmente();

		public SampleFragmentPagerAdapter() {
			super(getSupportFragmentManager());

		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fr = null;
			// Each call builds a new fragment and stores it in the activity's field, so the newest
			// page instance is the one updateAnzeige refreshes.
			switch (position) {
			case 0:
				System.out.println("variante 0");
				frTables=FragmentTable.create();
				fr = frTables;
				break;
			case 1:
				frMatches=FragmentMatches.create();
				fr = frMatches;
				break;
			case 2:
				frTScore = TScorerFragment.create();
				fr = frTScore;
				break;

			default:
				fr = null;
				break;
			}
			return fr;

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a rotation the FragmentManager restores the pages without getItem.
			Object fr = super.instantiateItem(container, position);
			// instanceof is false for null, so a missing page leaves the stored reference
			// unchanged.
			if (fr instanceof FragmentTable) frTables = (FragmentTable) fr;
			if (fr instanceof FragmentMatches) frMatches = (FragmentMatches) fr;
			if (fr instanceof TScorerFragment) frTScore = (TScorerFragment) fr;
			return fr;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
			case 0:
				title = getResources().getString(R.string.tab_groups);
				break;
			case 1:
				title = getResources().getString(R.string.tab_matches);
				break;
			case 2:
				title = getResources().getString(R.string.tab_scorer);
				break;

			// Positions outside 0 to 2 get an empty title.
			default:
				break;
			}
			return title;

		}
	}
}
