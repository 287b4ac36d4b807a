package tap.truecompass.presentation.compass.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Serves the fragments it is given, in array order. It creates none itself.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
  private final Fragment[] fragments;

  public MainPagerAdapter(FragmentManager fm, Fragment[] fragments) {
    super(fm);
    // The array is held, not copied, so later changes to it show in getItem and getCount.
    this.fragments = fragments;
  }

  /**
   * Return the Fragment associated with a specified position.
   *
   * @param position the index
   */
  @Override
  public Fragment getItem(int position) {
    // A position outside the array throws ArrayIndexOutOfBoundsException.
    return fragments[position];
  }

  /**
   * Return the number of views available.
   */
  @Override
  public int getCount() {
    return fragments.length;
  }
}
