/*
 * Serves a single-page ViewPager with GenralFragment pages and records each page's fragment tag so
 * that findFragment can later fetch the live instance from the FragmentManager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mp3_ringtone_maker.tirupati_balaji.ringtone.GenralFragment;

import java.util.HashMap;
import java.util.Map;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * Maps page position to fragment tag. It is filled only in instantiateItem, so findFragment
     * returns null for pages not yet instantiated.
     */
    private Map<Integer, String> fragmentTags;
    CharSequence[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager, CharSequence[] titles) {
        super(fragmentManager);
        this.fragmentTags = new HashMap<>();
        this.fragmentManager = fragmentManager;
        this.titles = titles;
    }

    // Looks up the fragment created for a page by the tag recorded in instantiateItem.
    public Fragment findFragment(int position) {
        String tag = this.fragmentTags.get(position);
        if (tag != null) {
            return this.fragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        GenralFragment fragobj = new GenralFragment();
        fragobj.setPosition(position);
        return fragobj;
    }

    @Override
    public int getCount() {
        // Only position 0 exists, so getPageTitle reads only titles[0].
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged treat every page as removed, so pages
        // are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Super may return a fragment the FragmentManager already holds instead of calling
        // getItem, so the tag is recorded in both cases.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        if (createdFragment instanceof Fragment) {
            this.fragmentTags.put(position, createdFragment.getTag());
        }
        return createdFragment;
    }

}
