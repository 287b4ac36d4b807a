package tap.truecompass.presentation.compass.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import javax.inject.Inject;

import tap.truecompass.AndroidApplication;
import tap.truecompass.R;
import tap.truecompass.analytics.AnalyticsTracker;
import tap.truecompass.bus.BackPressedListener;
import tap.truecompass.presentation.base.ProgressFragment;
import tap.truecompass.presentation.compass.callbacks.PagesListener;
import tap.truecompass.presentation.compass.presenter.StartPresenter;

/**
 * Hosts a two-page pager, compass then data, and keeps the tab icons and text colours in step with
 * the selected page.
 */
public class MainFragment extends ProgressFragment implements ViewPager.OnPageChangeListener, BackPressedListener, PagesListener {
  /**
   * These indices must match the order in which initializePages fills the pages array.
   */
  private static int compassPageIndex = 0, dataPageIndex = 1;

  private MainPagerAdapter pagerAdapter;
  private Fragment[] pages;
  private int currentPage;

  @BindView(R.id.pager)
  ViewPager viewPager;
  @BindView(R.id.btn_text_compass)
  TextView btnTextCompass;
  @BindView(R.id.btn_compass)
  ImageView btnCompass;
  @BindView(R.id.btn_text_data)
  TextView btnTextData;
  @BindView(R.id.btn_data)
  ImageView btnData;

  //Presenter
  StartPresenter presenter;

  //Analytics
  @Inject AnalyticsTracker tracker;

  //Resources
  @BindColor(R.color.colorActive) int colorActive;
  @BindColor(R.color.colorInactive) int colorInactive;
  @BindDrawable(R.drawable.ic_compass_active) Drawable compassActive;
  @BindDrawable(R.drawable.ic_compass_disabled) Drawable compassInactive;
  @BindDrawable(R.drawable.ic_raw_data_active) Drawable dataActive;
  @BindDrawable(R.drawable.ic_raw_data_disabled) Drawable dataInactive;

  private Unbinder unbinder;

  public MainFragment() {}

  public static MainFragment newInstance() {
    MainFragment fragment = new MainFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  public StartPresenter getPresenter() {
    return AndroidApplication.getCompassComponent().startPresenter();
  }

  /**
   * @param inflater           The LayoutInflater object that can be used to inflate
   *                           any views in the fragment,
   * @param container          If non-null, this is the parent view that the fragment's
   *                           UI should be attached to.  The fragment should not add the view itself,
   *                           but this can be used to generate the LayoutParams of the view.
   * @param savedInstanceState If non-null, this fragment is being re-constructed
   *                           from a previous saved state as given here.
   * @return Return the View for the fragment's UI, or null.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fmt_main, container, false);
    // Binding must come before initializePages, which uses viewPager and the tab views.
    unbinder = ButterKnife.bind(this, root);
    // Injects tracker. It must be set before initializePages, whose onPageSelected call reports
    // when the data page is current.
    AndroidApplication.getCompassComponent().injectMainFragment(this);
    presenter.c().initializePages();
    return root;
  }

  /**
   * Creates the pages if needed and attaches the adapter to the pager
   */
  @Override
  public void initializePages() {
    // Page fragments are kept across view recreation and rebuilt only if the array is missing, the
    // wrong size or has an empty slot.
    if(pages == null || pages.length != 2 || pages[0] == null || pages[1] == null) {
      pages = new Fragment[2];
      pages[compassPageIndex] = CompassFragment.newInstance();
      pages[dataPageIndex] = DataFragment.newInstance();
    }
    // The adapter is created once and keeps the array it was given, even if pages is rebuilt
    // later.
    if (pagerAdapter == null) pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), pages);
    viewPager.setAdapter(pagerAdapter);
    // Removed again in onDestroyView, otherwise each recreated view would add another listener.
    viewPager.addOnPageChangeListener(this);
    // Restores the last page without animation. onPageSelected is then called directly, because
    // setCurrentItem does not report a page that is already current.
    viewPager.setCurrentItem(currentPage,false);
    onPageSelected(currentPage);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    timber.log.Timber.d("LIFE/onDestroyView ");
    // Must run before unbind, which nulls viewPager.
    viewPager.removeOnPageChangeListener(this);
    unbinder.unbind();
  }

  @OnClick({R.id.btn_text_compass, R.id.btn_compass})
  public void onCompassClicked() {
    // Selected Compass
    viewPager.setCurrentItem(compassPageIndex);
  }

  @OnClick({R.id.btn_text_data, R.id.btn_data})
  public void onDataClicked() {
    // Selected Data
    viewPager.setCurrentItem(dataPageIndex);
  }

  @Override
  public void onBackPressed() {
    presenter.startTracking();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {    }

  @Override
  public void onPageScrollStateChanged(int state) {    }

  @Override
  public void onPageSelected(int position) {
    // Stored so that initializePages can restore this page after the view is recreated.
    currentPage = position;
    if(position == compassPageIndex){
      btnCompass.setImageDrawable(compassActive);
      btnData.setImageDrawable(dataInactive);
      btnTextCompass.setTextColor(colorActive);
      btnTextData.setTextColor(colorInactive);
    } else if(position == dataPageIndex){
      // Runs on every selection of the data page, including the direct call from initializePages.
      tracker.report();
      btnData.setImageDrawable(dataActive);
      btnCompass.setImageDrawable(compassInactive);
      btnTextCompass.setTextColor(colorInactive);
      btnTextData.setTextColor(colorActive);
    }
  }

}
