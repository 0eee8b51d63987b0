/*
 * Applies the results that network callbacks, the playback timer and other callers post as
 * messages, so list, vote counts, progress and carousel pages change only on this handler's
 * thread. Each case in the switch reads and writes fields of the fragment directly: recommendList
 * and recyclerAdapter for list pages and votes, mediaPlayer and progressBar for playback,
 * pictureList, pictureUrls, pageViews and indicatorLayout for the carousel. Message codes come
 * from HotItemFragment$10 (0x01, 0x06), HotItemFragment$11 (0x02), HotItemFragment$6 (0x03) and
 * HotItemFragment$12 (0x05).
 */
package tv.taldalin.sport.fragment.main;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Viewdetails;

class HotItemFragment$1 extends Handler {
    final HotItemFragment fragment;
    HotItemFragment$1(HotItemFragment fragment) {
        this.fragment = fragment;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x01:
                //判断数据来自刷新还是载
                if (fragment.isRefresh) {
                    // The null check covers a message that arrives after the injector's reset has
                    // cleared the view.
                    if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
                        fragment.refreshLayout.setRefreshing(false);
                    }
                    // 加入数据
                    fragment.recommendList.clear();
                    fragment.recommendList.addAll((List<Viewdetails>) msg.obj);
                    // 刷新UI
                    fragment.recyclerAdapter.setAllLoaded(false);
                    fragment.recyclerAdapter.notifyDataSetChanged();
                } else {
                    // Load-more appends the next page after the existing rows;
                    // HotItemFragment$GetRecommendView advances the offset that picks that page.
                    fragment.recommendList.addAll((List<Viewdetails>) msg.obj);
                    // 刷新UI
                    fragment.recyclerAdapter.setAllLoaded(false);
                    fragment.recyclerAdapter.notifyDataSetChanged();
                }
                break;
            case 0x02:
                // 投票通过 根据选项的值 刷新列表的票数  将被投的票数刷新
                for (Viewdetails voted : fragment.recommendList) {
                    if (voted.getViewId() != msg.arg1) {
                        continue;
                    }
                    voted.setOption(msg.arg2);
                    if (msg.arg2 == 0) {
                        voted.setOptionFirstCount(voted.getOptionFirstCount() + 1);
                    } else if (msg.arg2 == 1) {
                        voted.setOptionLastCount(voted.getOptionLastCount() + 1);
                    }
                }
                fragment.recyclerAdapter.notifyDataSetChanged();
                break;
            case 0x03:
                //handler不断刷新播放时间帧 用来显示当前时间
                if (fragment.mediaPlayer.getCurrentPosition() > 0) {
                    fragment.elapsedText.setText(HotItemFragment.formatDurationOf(fragment, fragment.mediaPlayer.getCurrentPosition()) + "");
                    long percentge;
                    // 设置百分比 保留位数
                    if (fragment.mediaPlayer.getDuration() != 0) {
                        // Integer percent, multiplied before dividing so it does not truncate to
                        // zero: 30000 ms of 120000 ms gives 100*30000/120000 = 25.
                        percentge = 100 * fragment.mediaPlayer.getCurrentPosition() / fragment.mediaPlayer.getDuration();
                    } else {
                        percentge = 0;
                    }
                    fragment.progressBar.setProgress((int) percentge);
                    // 时间 播放接近结束时候界面刷新到零
                    if (fragment.mediaPlayer.getCurrentPosition() > fragment.mediaPlayer.getDuration() - 100) {
                        fragment.elapsedText.setText("00:00");
                        fragment.progressBar.setProgress(0);
                    }
                } else {
                    // 播放结束 设置为零
                    fragment.elapsedText.setText("00:00");
                    fragment.progressBar.setProgress(0);
                }
                break;
            case 0X04:
                // 记录上一次点击（已经播放或准备播放的位置）
                fragment.selectedIndex = (int) msg.obj;
                break;
            case 0x05:
                // 加载轮播图片
                fragment.pictureList.clear();
                fragment.pictureUrls.clear();
                fragment.pictureList = (List<Viewdetails>) msg.obj;
                fragment.recommendCount = fragment.pictureList.size();
                fragment.pageViews.clear();
                for (int i = 0; i < fragment.recommendCount; i++) {
                    // 获取到图片的网址
                    String img = fragment.pictureList.get(i).getImg();
                    // add(i, img) inserts at index i, which equals appending here because the list
                    // was just cleared.
                    fragment.pictureUrls.add(i, img);
                }
                for (int i = 0; i < fragment.pictureUrls.size(); i++) {
                    // 创建ImageView 加载到页面
                    View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.hot_item_header, null);
                    TextView content = (TextView) view.findViewById(R.id.icon_text);
                    // 网站加载图片
                    ImageView channelPageImage = (ImageView) view.findViewById(R.id.lb_photo);
                    //读取网络图片的参数设置
                    content.setText("");
                    channelPageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Picasso.with(fragment.getActivity()).load(fragment.pictureUrls.get(i)).resize(400, 280).into(channelPageImage);
                    fragment.pageViews.add(view);
                    // 构建显示页面
                    if (fragment.pagesBuilt == 0) {
                        // 创建一个点（LinearLayout, 也就是指示器),如果是第一次就设置点指示
                        ImageView dotView = new ImageView(fragment.getActivity());
                        dotView.setImageResource(R.drawable.dotssy);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = 15;
                        dotView.setLayoutParams(lp);
                        // 默认选中第一个，那么把其他的设置为未选中
                        if (i != 0)
                            dotView.setEnabled(false);
                        // 添加到指示器容器中
                        fragment.indicatorLayout.addView(dotView);
                    }
                }
                // Incremented once per message, after the loop, so only the first 0x05 message
                // builds dots.
                ++fragment.pagesBuilt;
                // Makes the ViewPager call getCount again and pick up the refilled pageViews.
                fragment.pagerAdapter.notifyDataSetChanged();
                break;
            case 0x06:
                //列表滚动到底部
                fragment.recyclerAdapter.setAllLoaded(true);
                fragment.recyclerAdapter.notifyDataSetChanged();
                break;
        }
    }
}
