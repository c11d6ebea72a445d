/*
 * Feeds a fixed list of fragments to a view pager, one page per fragment in list order. Each
 * page's title comes from the string argument stored under news_title in that fragment.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.adpter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class InsuranceAdAdapter extends FragmentPagerAdapter {

  private final List<Fragment> fragments;

  public InsuranceAdAdapter(List<? extends Fragment> list,
      FragmentManager fm) {
    super(fm);

    //noinspection unchecked
    this.fragments = (List<Fragment>) list;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // A fragment with no arguments or no news_title entry gets an empty title rather than null.
    Bundle arguments = this.fragments.get(position).getArguments();
    String title;
    if (arguments != null) {
      String newsTitle;
      if ((newsTitle = arguments.getString("news_title")) != null) {
        title = newsTitle;
        return title;
      }
    }

    title = "";
    return title;
  }

  @Override
  public Fragment getItem(int position) {
    return this.fragments.get(position);
  }

  @Override
  public int getCount() {
    return this.fragments.size();
  }
}
