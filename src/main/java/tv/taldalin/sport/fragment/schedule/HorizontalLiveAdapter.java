/*
 * Supplies the rows of a horizontal strip of Live items, each showing the item's image and title
 * from the list passed in at construction. getView reuses a recycled row through the ViewHolder
 * kept in its tag, loads the image with Picasso, and forwards taps on the image to the Callback
 * together with the row's position.
 */
package tv.taldalin.sport.fragment.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Live;

public class HorizontalLiveAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's own list, so changes the caller
     * makes show up only after notifyDataSetChanged.
     */
    private List<Live> lives=new ArrayList<>();
    private Context context;
    Callback callback;
    // 定义类型
    public interface Callback {
        /**
         * position is the adapter index the row was bound to when it was last drawn, so it can be
         * used directly with the caller's list.
         */
        void onItemClick2(View view, int position);
    }
    private ViewHolder viewHolder;
    public HorizontalLiveAdapter(Context context, List<Live> lives, Callback callback){
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.callback=callback;
        this.lives=lives;


    }
    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public Object getItem(int i) {
        return lives.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Live live=lives.get(position);
        // Only a new row is inflated and searched with findViewById; a recycled row brings its
        // ViewHolder back through getTag.
        if(convertView==null){
            //获取自定义布局
            convertView = inflater.inflate(R.layout.item_live, null);
            //初始化holder
            viewHolder = new ViewHolder();
            viewHolder.faceImage=(ImageView)convertView.findViewById(R.id.itemface_live);
            viewHolder.titleText=(TextView)convertView.findViewById(R.id.itemtitile_live);
            viewHolder.timeText=(TextView)convertView.findViewById(R.id.itemtime_live);
            convertView.setTag(viewHolder);
        }else {
            //取出holder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String url=live.getImg();
        // Cancelling before the placeholder is set stops a request started for an earlier item in
        // a recycled row from later replacing the placeholder.
        if (url!=null&&!url.equals("")){
        Picasso.with(context).load(url).placeholder(R.drawable.place_detail_subject).error(R.drawable.place_detail_subject).into(viewHolder.faceImage);
        }else {
        Picasso.with(context).cancelRequest(viewHolder.faceImage);
        viewHolder.faceImage.setImageResource(R.drawable.place_detail_subject);
        }
        viewHolder.titleText.setText(live.getTitle());
        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it held before.
        viewHolder.faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick2(v, position);
            }
        });
        return convertView;
    }


    @Override
    public void onClick(View view) {

    }

    class ViewHolder{
        ImageView faceImage;
        TextView titleText;
        TextView timeText;

    }
}
