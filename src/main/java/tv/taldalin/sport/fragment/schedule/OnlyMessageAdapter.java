/*
 * Builds the rows of a comment list, where each Criticism wraps a Soncriticism holding the
 * nickname, avatar URL, content, like count, like state and creation time. getView inflates a row
 * or recycles one through its ViewHolder, loads the avatar with Picasso, and turns the comment's
 * age into a relative Chinese label. Taps on the like area go to the Callback with the row
 * position.
 */
package tv.taldalin.sport.fragment.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.ScheduleReply.Criticism;
import tv.taldalin.sport.bean.Soncriticism;
import tv.taldalin.sport.utils.DateUtil;

public class OnlyMessageAdapter extends BaseAdapter{
    private List<Criticism> criticisms;
    private Context context;
    private LayoutInflater inflater;
    Callback callback;
    // 定义类型
    public interface Callback {
        /**
         * view is the tapped like area, and position indexes the criticisms list given to the
         * constructor.
         */
        void onItemClick(View view, int position);
    }
    private ViewHolder holder;
    public OnlyMessageAdapter(Context context, List<Criticism> criticisms,Callback callback){
        this.context=context;
        this.criticisms=criticisms;
        inflater = LayoutInflater.from(context);
        this.callback=callback;
    }
    @Override
    public int getCount() {
        return criticisms.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Soncriticism soncriticism=criticisms.get(position).getCriticism();
        // A recycled row keeps its ViewHolder in the tag, so the lookups below run only once per
        // inflated row.
        if(convertView==null){
            //获取自定义布局
            convertView = inflater.inflate(R.layout.item_message, null);

            //初始化holder
            holder = new ViewHolder();
            holder.avatar=(CircleImageView)convertView.findViewById(R.id.im_picture);
            holder.nickname=(TextView)convertView.findViewById(R.id.tx_name);
            holder.thumbupIcon=(TextView)convertView.findViewById(R.id.im_dz);
            holder.content=(TextView)convertView.findViewById(R.id.tx_content);
            holder.thumbupCount=(TextView)convertView.findViewById(R.id.tx_lines);
            holder.thumbupArea=(RelativeLayout)convertView.findViewById(R.id.del_dz);
            holder.time=(TextView)convertView.findViewById(R.id.tx_tiem);
            convertView.setTag(holder);
        }else {
            //取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        String nickname=criticisms.get(position).getCriticism().getUserNickName();
        String head=criticisms.get(position).getCriticism().getUserPhoto();
        String content=criticisms.get(position).getCriticism().getCriticismContent();
        // Null or empty content clears the text view.
        if (content==null||content.equals("")){
            holder.content.setText("");
        }else {
            holder.content.setText(criticisms.get(position).getCriticism().getCriticismContent());
        }
        // Only state 0 is told apart, with the messgeid_2 icon and the first count colour. State 1
        // and every other value get messgeid_1 and the second colour.
        final int isdiacl=criticisms.get(position).getCriticism().getThumbupState();
        //查詢點贊狀態
        if (isdiacl==0){
            holder.thumbupIcon.setBackgroundResource(R.drawable.messgeid_2);
            holder.thumbupCount.setTextColor(Color.parseColor("#FF5745"));
        }else if (isdiacl==1){

            holder.thumbupIcon.setBackgroundResource(R.drawable.messgeid_1);
            holder.thumbupCount.setTextColor(Color.parseColor("#979797"));
        }else {
            holder.thumbupIcon.setBackgroundResource(R.drawable.messgeid_1);
            holder.thumbupCount.setTextColor(Color.parseColor("#979797"));
        }

        holder.nickname.setText(nickname);
        // For a missing URL, the pending request is cancelled first so a recycled row's earlier
        // avatar load cannot overwrite the default image. A failed load also ends on that same
        // default image.
        if (head!=null&&!head.equals("")){
            Picasso.with(context).load(head).placeholder(R.drawable.bg_detail_photogallery).error(R.drawable.bg_detail_photogallery_default).into(holder.avatar);
        }else {
            Picasso.with(context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.bg_detail_photogallery_default);
        }
        int dianzannumber=criticisms.get(position).getCriticism().getThumbupCount();
        // Long.parseLong throws NumberFormatException if the current-time string is not numeric.
        // Both timestamps are divided by 1000 with integer truncation before subtracting, and the
        // buckets below read the difference as seconds.
        String timenow=DateUtil.getCurrentTime();
        Long nowtimes= Long.parseLong(timenow)/1000;
        Long imesgestime=soncriticism.getCreated()/1000;
        // If the creation time is later than now, the difference is negative and falls into the
        // first bucket.
        Long tiemmin=nowtimes-imesgestime;
            // The labels read within one minute, N minutes ago, N hours ago and N days ago, with N
            // truncated. For example, 90 gives 1 minute, 7200 gives 2 hours, and 100000 gives
            // 100000/86400 = 1 day.
            if (tiemmin<60){
                holder.time.setText("一分钟内");
            }else if (60<=tiemmin&&tiemmin<3600){
                holder.time.setText(tiemmin/60+"分钟之前");
            }else if (3600<=tiemmin&&tiemmin<24*3600){
                holder.time.setText(tiemmin/3600+"小时之前");
            }else if (24*3600<=tiemmin&&tiemmin<30*24*3600){
                holder.time.setText(tiemmin/(24*3600)+"天之前");
            }else if (tiemmin>=30*24*3600){
                // At 30 days (2592000) or more, an absolute date formatted from the raw created
                // value is shown instead.
                holder.time.setText( DateUtil.formatDate(""+soncriticism.getCreated(),null));
            }
        holder.thumbupCount.setText(dianzannumber+"");
        // The listener is rebound on every call, so a recycled row reports its current position.
        holder.thumbupArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(v, position);
            }
        });


        return convertView;
    }

    /**
     * The holder is stored in each row's tag when the row is inflated and read back when the row
     * is reused.
     */
    static class ViewHolder{
        CircleImageView avatar;//头像
        TextView nickname;//昵称
        TextView thumbupIcon;//点赞图标
        TextView content;//评论内容
        TextView thumbupCount;//点赞数量
        RelativeLayout thumbupArea;//点赞区域
        TextView time;//评论时间
    }
}
