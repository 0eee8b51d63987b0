/*
 * Feeds a ListView-style list from a List of Live items, reusing row views through a
 * VideoAdapterViewHolder stored as each row's tag. For the item at a position, getView fills in
 * the likes, the audience count, a start date, a cover image loaded by Picasso and the title. The
 * adapter reads the very list passed to the constructor, so that list's size and contents decide
 * the rows.
 */
package tv.taldalin.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

public class VideoAdapter extends BaseAdapter
{
	private List<Live> lives = new ArrayList<Live>();
	private LayoutInflater inflater;
	private VideoAdapterViewHolder holder;
	private Context context;
	private String userId,userIdText;

        public VideoAdapter(Context context, List<Live> lives)
        {
           this.inflater = LayoutInflater.from(context);
           this.lives = lives;
           this.context = context;
        }

	 public int getCount()
	 {
	   return lives.size();
	 }
	
	public Object getItem(int position)
	{
          // Returns the position itself, not the Live object at it.
          return position;
	}
	
	public long getItemId(int position)
	{
	  return position;
	}
        @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        holder = null;
        // A new row is inflated and its five views looked up once; a recycled row hands them back
        // through its tag, skipping the lookups.
        if (convertView == null)
        {
            holder = new VideoAdapterViewHolder();
            convertView = inflater.inflate(R.layout.activity_video_list_item, null);
            holder.title = (TextView) convertView.findViewById(2131559188);
            holder.image = (ImageView) convertView.findViewById(2131559182);
            holder.audience = (TextView) convertView.findViewById(R.id.tv_guanzhong);
            holder.likes = (TextView) convertView.findViewById(R.id.tv_zans);
            holder.date = (TextView) convertView.findViewById(R.id.videos_time) ;
            convertView.setTag(holder);
        }
        else
        {
            holder = (VideoAdapterViewHolder) convertView.getTag();
        }
		// Appending an empty string turns the value into text, so setText receives characters
		// rather than a number.
		holder.likes.setText(lives.get(position).getLikes() + "" );
        holder.audience.setText(lives.get(position).getAudience() + "");
        // getBegin is read as epoch milliseconds and formatted in the device's time zone; for
        // example 0 in UTC gives 1970-01-01, and the replace on the next line turns that into
        // 1970/01/01.
        String videosDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(lives.get(position).getBegin()));
        videosDate = videosDate.replace("-","/");
        holder.date.setText(videosDate);
        // With a null or empty image URL no load starts, any pending load is cancelled and
        // holder.image shows the default cover.
        if (lives.get(position).getImg()!= null && !lives.get(position).getImg().equals(""))
        {
            Picasso.with(context).load(lives.get(position).getImg()).placeholder(R.drawable.default_live_cover).error(R.drawable.default_live_cover).into(holder.image);
        }
        else
        {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.default_live_cover);
        }
        holder.title.setText( lives.get(position).getTitle());
          userId = (String) SharedPreferencesUtils.getParam(context, "userInfo", "userId", (Object) "");
          userIdText = lives.get(position).getUserId() + "";
        return convertView;
    }

}
