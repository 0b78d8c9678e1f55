/*
 * Shows four image tiles on the info screen, each loaded through ImageHelper.setScaleImage, and
 * sends a tap on a tile to Helper.startContentActivity with that tile's fragment class. initViews
 * must run before initEvents, because the listeners are attached to the views it finds. The scroll
 * callback from ScrollBottomScrollView is accepted and ignored.
 */
package com.solrelor.advertisement.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrelor.advertisement.R;
import com.solrelor.advertisement.base.BaseFragment;
import com.solrelor.advertisement.common.Helper;
import com.solrelor.advertisement.common.ImageHelper;
import com.solrelor.advertisement.common.L;
import com.solrelor.advertisement.view.ScrollBottomScrollView;

public class FragmentInfo extends BaseFragment implements ScrollBottomScrollView.ScrollViewListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_info, container, false);
        Helper.setTitle(view, "信息中心", false);
        return view;
    }

    private ImageView mShowcase;//展柜出售
    private ImageView mLocalTailGoods;
    private ImageView mLocalBrand;
    private ImageView mEnteringrand;
    /**
     * Drawable per tile, read by index in initViews: 0 local tail goods, 1 local brand, 2
     * showcase, 3 brand shop. The order is tied to those indexes, not to the field order above.
     */
    static final int[] imgRes = new int[]{R.drawable.quyuweihuo, R.drawable.quyupinpai, R.drawable.zhanguichushou, R.drawable.pinpairuzhu};

    @Override
    protected void initViews() {
        mLocalTailGoods = (ImageView) findViewById(R.id.imageView_localTailGoodsMarket);
        ImageHelper.setScaleImage(getResources(), mLocalTailGoods, imgRes[0]);

        mLocalBrand = (ImageView) findViewById(R.id.imageView_localBrand);
        ImageHelper.setScaleImage(getResources(), mLocalBrand, imgRes[1]);

        mShowcase = (ImageView) findViewById(R.id.imageView_showcase);
        ImageHelper.setScaleImage(getResources(), mShowcase, imgRes[2]);

        mEnteringrand = (ImageView) findViewById(R.id.imageView_brandShop);
        ImageHelper.setScaleImage(getResources(), mEnteringrand, imgRes[3]);
    }

    @Override
    protected void initEvents() {
        // All four tiles share one listener, which tells them apart by view id.
        mLocalTailGoods.setOnClickListener(mListener);
        mLocalBrand.setOnClickListener(mListener);
        mShowcase.setOnClickListener(mListener);
        mEnteringrand.setOnClickListener(mListener);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            L.d("Click", "" + v.getId());
            switch (v.getId()) {
                case R.id.imageView_localTailGoodsMarket:
                    Helper.startContentActivity(context, FragmentPoop.class);
                    break;
                case R.id.imageView_localBrand:
                    Helper.startContentActivity(context, FragmentLocalBrand.class);
                    break;
                case R.id.imageView_showcase:
                    Helper.startContentActivity(context, FragmentShowcase.class);
                    break;
                // The brand-shop tile leads to FragmentEnteringrand, the list whose send button
                // opens the entry form.
                case R.id.imageView_brandShop:
                    Helper.startContentActivity(context, FragmentEnteringrand.class);
                    break;
            }
        }
    };

    @Override
    public void onScrollChanged(ScrollBottomScrollView scrollView, int x, int y, int oldx, int oldy) {

    }


}
