/*
 * Starts inline playback for one video row when its play button is tapped, making that row the
 * adapter's playing row and rebinding the list so other rows close their players.
 */
package tv.taldalin.sport.fragment.main;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import tv.taldalin.sport.mediaplayer.MediaHelp;
import tv.taldalin.sport.mediaplayer.VideoSuperPlayer;

class PlayClickListener implements View.OnClickListener {
    /**
     * Adapter position of the row, header included.
     */
    int position;
    VideoSuperPlayer player;
    final HotRecyclerViewAdapter adapter;
    ImageView imageView;
    public PlayClickListener(HotRecyclerViewAdapter adapter,ImageView imageView, VideoSuperPlayer player,int position) {
        this.adapter = adapter;
        this.position = position;
        this.player = player;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Message what 4 carries the adapter position to the adapter's handler.
        Message message = new Message();
        message.what = 4;
        message.obj = position;
        adapter.handler.sendMessage(message);//通知当前播放的位置
        imageView.setVisibility(View.GONE);//首先将图片影藏
        // The shared MediaHelp player is released before loadAndPlay asks MediaHelp for one.
        MediaHelp.releasePlayer();//释放原来的播放器
        adapter.playingPosition = position;
        adapter.isPlaying = true;
        player.setVisibility(View.VISIBLE);//显示VideoSuperPlayer
        // position is an adapter position, so position - 1 is the data index.
        player.loadAndPlay(MediaHelp.getPlayer(),adapter.dataList.get(position-1).getVideoPath(),0,false);
        player.setVideoPlayCallback(new PlayCallback(adapter,imageView,player,adapter.dataList.get(position-1)));
        // Rebinding every row lets bindItem hide and close players on rows whose position no
        // longer equals playingPosition.
        adapter.notifyDataSetChanged();
    }

}
