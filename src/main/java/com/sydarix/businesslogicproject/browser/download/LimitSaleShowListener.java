/*
 * On tap, switches the limited-sale card to its first style and reloads all products from
 * BrowserDao. It then rebuilds one ListView page per session in limitGroups, each listing the
 * products whose "date endTime" string equals that session's value. The pages replace limitPages
 * in place, a new CardPagerAdapter is set, and pagerStartIndex is selected again.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.dao.BrowserDao;
import com.sydarix.businesslogicproject.browser.limit.LimitSaleItem;
import com.sydarix.common.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示限时秒杀卡片的浏览活动，监听用户点击展开或关闭的事件
 * 
 */
class LimitSaleShowListener implements View.OnClickListener {
	LimitSaleShowListener(RecommendFragment fragment) {
		owner = fragment;
	}
	final RecommendFragment owner;

	@Override
	public void onClick(View v) {
		System.out.println("~~~~~~~~~!!!1");
		// Shows the first style's view and image, hides the second's, and stores flag_layout_style
		// as false.
		owner.limitViewOne.setVisibility(View.VISIBLE);//显示展开图片
		owner.limitImageOne.setVisibility(View.VISIBLE);
		owner.limitImageTwo.setVisibility(View.INVISIBLE);//隐藏展开图片
		owner.limitViewTwo.setVisibility(View.INVISIBLE);

		PreferenceHelper.putBoolean(owner.activity, "property_name",
				"flag_layout_style", false);
		owner.limitData = BrowserDao.getProductsByType(owner.activity);//所有限时秒杀卡片数据
		// limitRecords holds only the products stored under key 17 of the reloaded map.
		owner.limitRecords = owner.limitData
				.get(17);// 根据key获得值

		// 展开 下拉列表样式一
		if (owner.limitArrowCheck.isChecked()) {
			// pagerHeight is recomputed only while limitArrowCheck is checked; otherwise it keeps
			// its previous value for every page and the pager.
			int currentPage = owner.limitPager.getCurrentItem();//当前viewpager的页面索引
			int count = 0;
			for (int j = 0; j < owner.limitRecords.size(); j++) {
				// Counts the products whose "date endTime" string equals the value of the
				// current page's session.
				if(((owner.limitRecords.get(j).date + " ") + owner.limitRecords.get(j).endTime).equals(
						owner.limitGroups.get(currentPage).getValue())){
					count++;
				}
			}
			// Fewer than four products on the current page use the fixed limit_pager_test_one
			// height. Otherwise the height is count times limit_pager_test_every_styleone plus
			// limit_pager_test_tendip: 5 products at 60 px plus 20 px give 320.
			if(count < 4){
				owner.pagerHeight = (int) owner.activity.getResources().getDimension(//导航栏+viewpager
						R.dimen.limit_pager_test_one);
			}else{
				owner.pagerHeight =  count * (int) owner.activity.getResources().getDimension(//
						R.dimen.limit_pager_test_every_styleone)//每个元素的高度
						+  (int) owner.activity.getResources().getDimension(
								R.dimen.limit_pager_test_tendip);
			}
		}
		int sessionCount = owner.limitGroups.size();//limitGroups场次的大小
		// 设置限时秒杀数据集合
		for (int k = 0; k < sessionCount; k++) {
			View page = owner.activity.getLayoutInflater().inflate(
					R.layout.layout_3, null);
			owner.limitListView = (ListView) page
					.findViewById(R.id.listView_viewpage_first);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					owner.pagerHeight);
			owner.limitListView.setLayoutParams(param);// 设置高度
			List<LimitSaleItem> limitProducts = new ArrayList<LimitSaleItem>();// 存放某个场次对应的产品列表
			for (int i = 0; i < owner.limitRecords.size(); i++) {
				if (((owner.limitRecords.get(i).date + " ") + owner.limitRecords.get(i).endTime).equals(
						owner.limitGroups.get(k).getValue())) {
					// The title is the tag in 【】 followed by the description. tag.length() + 2 is
					// the length of that bracketed prefix, so tag "Hot" gives 5.
					limitProducts.add(new LimitSaleItem("【"
							+ owner.limitRecords.get(i).tag + "】"
							+ owner.limitRecords.get(i).description,
							owner.limitRecords.get(i).price, owner.limitRecords
									.get(i).tag.length() + 2,
							owner.limitRecords.get(i).url,
							owner.limitRecords.get(i).id,
							owner.limitRecords.get(i).priority,
							owner.limitRecords.get(i).top, owner.limitRecords.get(i).imageUrl));
				}
			}
			// Each session gets its own adapter and click listener over its own list. limitAdapter
			// and limitListView are left pointing at the last session's.
			owner.limitAdapter = owner.new LimitAdapter(owner.activity, limitProducts);
			owner.limitAdapter.notifyDataSetChanged();
			owner.limitListView.setAdapter(owner.limitAdapter);
			// 点击item处理事件
			owner.limitListView.setOnItemClickListener(owner.new GroupClickListener(limitProducts));
			owner.limitListView.setDividerHeight(0);// 去掉分割线
			// 添加数据视图
			owner.limitPages.remove(k);
			owner.limitPages.add(k, page);
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				owner.pagerHeight);
		owner.limitPager.setLayoutParams(param);
		owner.limitPager.setAdapter(owner.new CardPagerAdapter(owner.limitPages));//设置内容布局适配
		owner.limitPager.setCurrentItem(owner.pagerStartIndex);//current− the item index to select
	}
}
