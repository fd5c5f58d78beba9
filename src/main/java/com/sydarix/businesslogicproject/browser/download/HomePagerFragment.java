package com.sydarix.businesslogicproject.browser.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.common.view.MyViewPager;

import java.lang.reflect.Field;

/**
 * Fragment hosting a two-page view pager.
 */
public final class HomePagerFragment extends Fragment {
    /**
     * A Handler created here is bound to the looper of the thread that builds the fragment, and
     * reload posts DelayedShowTask onto it.
     */
    private Handler handler = new NavigationHandler(this);
    private PagerAdapter pagerAdapter;
    private LayoutInflater layoutInflater;
    private boolean hidden = false;
    private Context context;
    
    MyViewPager viewPager;
    public ImageView indexImage;
    
    private NavigationFragment listFragment;
    NaviDownloadFragment contentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * This relies on onAttach(Activity) having set context first. The host must be a BrowserView for the
     * cast, and a null context fails on the showTitleText call.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
    	((BrowserView) context).showTitleText();
        View view = inflater.inflate(
            R.layout.navigation_fragment, container, false);
        this.viewPager = ((MyViewPager) view.findViewById(R.id.viewPager));
        this.indexImage = ((ImageView) view.findViewById(R.id.imageView_index));
        this.pagerAdapter = new PagerAdapter(getChildFragmentManager());

        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
        this.indexImage.setVisibility(View.VISIBLE);

        this.layoutInflater = inflater;
        return view;
    }
    
    /**
     * Creates contentFragment if the adapter has not done so yet, so markReady and setViewPager
     * never see null. DelayedShowTask runs later on the handler's looper, not inside this call.
     */
    public final void reload() {
    	if (contentFragment == null) {
    		contentFragment = new NaviDownloadFragment();
    	}
    	contentFragment.markReady();
    	contentFragment.setViewPager(this.viewPager);
    	handler.post(new DelayedShowTask(this));
    }
    
    @Override
    public final void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// context is taken from getActivity() only on the first attach; later attaches keep the first value.
    	if (context == null) {
    		context = getActivity();
    	}
    	((BrowserView) context).showTitleText();
    }

    private final class PagerAdapter extends FragmentPagerAdapter {
        PagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * The count must stay 2 to match the positions handled below; any other position returns
		 * null.
		 */
		@Override
		public final int getCount() {
        	return 2;
        }

        /**
         * Fragments are created lazily and kept in the outer fields, which reload and
         * getListFragment share. contentFragment is handed the pager on every request.
         */
        @Override
        public final Fragment getItem(int position) {
            if (position == 0) {
                if (listFragment == null) {
                	listFragment = new NavigationFragment();
                }
                return listFragment;
            } else if (position == 1) {
                if (contentFragment == null) {
                	contentFragment = new NaviDownloadFragment();
                }
                contentFragment.setViewPager(viewPager);
                return contentFragment;
            } else {
                return null;
            }
        }
    }
    
    /**
     * The ternary binds looser than &&. The result is true only when viewPager.getCurrentItem() is 1,
     * contentFragment exists and its onBackPressed returns true; otherwise it is false and
     * onBackPressed is never called.
     */
    public final boolean onBackPressed() {
    	return viewPager.getCurrentItem() == 1 && contentFragment != null ? contentFragment.onBackPressed() : false;
    }
    
    @Override
	public final void onDetach() {
		super.onDetach();

		// Clears Fragment's field mChildFragmentManager through reflection. An absent field or denied access is
		// rethrown as an unchecked exception.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
    
    /**
     * true sets GONE and false sets VISIBLE. Before the view is built, indexImage is null and the
     * exception is only printed.
     */
    public final void setIndexVisible(boolean hide) {
    	try {
    	    if (hide) {
    	      this.indexImage.setVisibility(View.GONE);
    	    } else {
    	      this.indexImage.setVisibility(View.VISIBLE);
    	    }
    	  } catch (Exception e) {
    	    e.printStackTrace();
    	  }
      }
    
    /**
     * Null until the adapter first asks for position 0.
     */
    public final NavigationFragment getListFragment() {
    	return this.listFragment;
    }

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
}
