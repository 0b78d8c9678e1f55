/*
 * Full-screen image preview that pages through the base class's image list, starting at its
 * selected index. The title shows a 1-based position over the total and is rewritten on every page
 * change. TouchImageAdapter builds one touch image view per page, loads its URL through
 * ImageHelper, and removes the view when the pager drops the page.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseContentFragment;
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.viewpager.ExtendedViewPager;
import com.solrelor.advertisement.viewpager.TouchImageView;

import java.util.ArrayList;

/**
 * 图片详细页面
 * 
 * 
 */
public class FragmentViewPagerExample extends BaseContentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_viewpager_example,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ExtendedViewPager mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new TouchImageAdapter(getImageList(),
				getSelectIndex()));
		// The index is shown 1-based: index 2 of 5 images gives "(3/5)".
		setContentParment("图片预览(" + (getSelectIndex() + 1) + "/"
				+ getImageList().size() + ")", 0);
		// Jumps to the starting image after the adapter is set, since the pager has no pages to
		// select before that.
		mViewPager.setCurrentItem(getSelectIndex());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the title counter in step with swipes, using the same 1-based form.
				setContentParment("图片预览(" + (position + 1) + "/"
						+ getImageList().size() + ")", 0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}

	/**
	 * Each page is its own view object, which serves as the key the pager passes back to
	 * destroyItem and isViewFromObject.
	 */
	class TouchImageAdapter extends PagerAdapter {

		public ArrayList<String> arr;
		public int selectIndex;

		public TouchImageAdapter(ArrayList<String> arr, int selectIndex) {
			this.arr = arr;
			this.selectIndex = selectIndex;
		}

		@Override
		public int getCount() {
			return arr.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A new view and ImageHelper are made for every page the pager asks for; nothing is
			// cached between pages.
			TouchImageView img = new TouchImageView(container.getContext());
			ImageHelper helper = new ImageHelper(container.getContext());
			helper.setImage(img, arr.get(position));
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check works because instantiateItem returns the very view it added.
			return view == object;
		}

	}

}
