package com.zallanex;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallanex.objects.NewsItem;
import com.zallanex.util.AppUtil;

import java.util.List;

/**
 * Shows one news item in full and pages across the whole list it came from, starting at the
 * "newsPosition" item of "newsItems".
 */
public class NewsDetailActivity extends BaseActivity {
    private static final String TAG = "NewsDetailActivity";

    private ViewPager mViewPager;

    private List<NewsItem> mNewsItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setParentLayout(findViewById(R.id.news_detail_pager));
        setCustomTitleWithoutMenu(getString(R.string.app_name));
        setHomeEnabled();

        mNewsItems = getIntent().getParcelableArrayListExtra("newsItems");
        mViewPager = (ViewPager) findViewById(R.id.news_detail_pager);
        mViewPager.setAdapter(new NewsDetailAdapter());
        mViewPager.setCurrentItem(getIntent().getIntExtra("newsPosition", 0));
    }

    private class NewsDetailAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mNewsItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.news_detail_item, container, false);
            NewsItem newsItem = mNewsItems.get(position);
            AppUtil.setHtmlText(newsItem.getTitle(), (TextView) itemView.findViewById(R.id.textview_detail_title));
            AppUtil.loadNewsImage(NewsDetailActivity.this, newsItem.getImageUrl(), R.mipmap.naa_varthalu_logo_2,
                    (ImageView) itemView.findViewById(R.id.imageview_detail));
            AppUtil.setHtmlText(newsItem.getDescription(), (TextView) itemView.findViewById(R.id.textview_detail_desc));
            ((TextView) itemView.findViewById(R.id.textview_detail_time))
                    .setText(AppUtil.getDisplayTime(newsItem.getTimestamp()));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
