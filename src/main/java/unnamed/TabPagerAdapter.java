package unnamed;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import renz.javacodez.vpn.sshinjector.R;

/**
 * Pages of the main ViewPager: the Home and Log pages that activity_main holds as its children.
 */
public class TabPagerAdapter extends PagerAdapter
{
    private static final int[] PAGES = {R.id.tab_home, R.id.log_tab};

    private final Activity activity;
    private String[] titles = new String[0];

    public TabPagerAdapter(Activity activity)
    {
        this.activity = activity;
    }

    public void setTitles(String[] titles)
    {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return activity.findViewById(PAGES[position]);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page)
    {
        // the pages belong to the layout and stay
    }

    @Override
    public boolean isViewFromObject(View view, Object page)
    {
        return view == page;
    }
}
