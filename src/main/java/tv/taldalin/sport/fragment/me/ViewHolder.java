/*
 * Caches one list row's child views so getView can fill them without searching the row again.
 */
package tv.taldalin.sport.fragment.me;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

class ViewHolder {
	ImageView backgroundImage;// 背景图片
	TextView categoryView;// 直播分类,回放分类
	TextView titleView;// 说明
	TextView hostNameView;// 主播姓名
	ImageView personImage;// 头像图片
	TextView followCountView;// 观众数量
	ImageView lovesImage;// 赞图片
	TextView loveCountView;// 赞数量
	CheckBox deleteCheckBox;// 删除checkbox
	RelativeLayout rightLayout;// 右边layout
	RelativeLayout playbackLayout;// 回看layout
	/**
	 * Shows a formatted duration or a live count, depending on the row's state.
	 */
	TextView durationView;

	ViewHolder(View view) {
		// Fills every field at construction; a row layout missing any listed id fails here.
		ButterKnife.inject(this, view);
	}
}
