/*
 * Shows one vote item passed in the intent, lets the user pick one of its two options, and then
 * swaps the voting panel for a result panel with proportional bars. initContent reads the item and
 * initViews binds the views. initData then fills the texts and sizes the bars from the stored
 * counts, so it needs both of those steps to have run first. A tap raises the local count,
 * recomputes the percentages on a worker thread and POSTs the vote. Only a 201 reply sends VOTE to
 * the handler, which redraws the bars and labels on the main thread.
 */
package tv.taldalin.sport.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.utils.CommonUtils;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

public class VoteInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView image;
    private TextView title;
    private TextView firstOption;
    private TextView lastOption;
    /**
     * 0 for the first option and 1 for the last; sent as the option form field.
     */
    private int selectedOption;
    private String userId;
    private String accessToken;
    private Viewdetails viewDetails;

    private TextView firstOptionLabel;
    private TextView lastOptionLabel;
    TextView firstPercent;
    TextView lastPercent;

    @Override
    public void initContent() {
        setContentView(R.layout.activity_vote_info);
        // Later steps use viewDetails without a null check, so the launching intent must carry a
        // Viewdetails under the view key.
        viewDetails = (Viewdetails) getIntent().getSerializableExtra("view");
    }

    /**
     * The form carries the stored user id and token, the item id and selectedOption, which onClick
     * sets before calling this. UI changes from the callback go through handler rather than
     * touching views directly.
     */
    void postVote(String url) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("userId",userId)
                .add("viewId", viewDetails.getViewId() + "")
                .add("option", selectedOption + "")
                .add("accessToken", accessToken).build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.log("投票", "链接服务器失败");
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    // Only 201 counts as a recorded vote; any other 2xx code is neither logged nor
                    // shown, and the voting panel stays visible.
                    if (response.code() == 201) {
                        LogUtils.log("投票", "成功");
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } else {
                    LogUtils.log("投票", "失败");
                }
            }
        });
    }
    @Override
    public void initViews() {
        firstOption = (TextView) findViewById(R.id.txt_first);
        lastOption = (TextView) findViewById(R.id.txt_last);
        voteLayout = (RelativeLayout) findViewById(R.id.vote);

        resultLayout = (RelativeLayout) findViewById(R.id.votefinish);
        firstBarTop = (TextView) findViewById(R.id.votebartop);
        lastBarTop = (TextView) findViewById(R.id.votebartop2);
        lastBarBottom = (TextView) findViewById(R.id.votebarbottom2);
        firstBarBottom = (TextView) findViewById(R.id.votebarbottom);

        firstOptionLabel = (TextView) findViewById(R.id.txt_option1);
        lastOptionLabel = (TextView) findViewById(R.id.txt_option2);
        firstPercent = (TextView) findViewById(R.id.txt_option1_percent);
        lastPercent = (TextView) findViewById(R.id.txt_option2_percent);

        image = (ImageView) findViewById(R.id.img_vote);
        title = (TextView) findViewById(R.id.title_vote);
        closeButton = (ImageView) findViewById(R.id.vote_colse);
    }

    @Override
    public void initListeners() {
        firstOption.setOnClickListener(this);
        lastOption.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Missing preferences fall back to empty strings, which are still sent as form fields.
        userId = (String) SharedPreferencesUtils.getParam(this,"userInfo","userId","");
        accessToken = (String) SharedPreferencesUtils.getParam(this,"userInfo","accessToken","");
        Picasso.with(this)
                .load(viewDetails.getImg())
                .error(R.drawable.place_ground)
                .placeholder(R.drawable.place_ground)
                .into(image);
        title.setText(viewDetails.getTitle());
        firstOption.setText(viewDetails.getOptionFirst());
        lastOption.setText(viewDetails.getOptionLast());

        firstOptionLabel.setText(viewDetails.getOptionFirst());
        lastOptionLabel.setText(viewDetails.getOptionLast());
        firstCount = viewDetails.getOptionFirstCount();
        lastCount = viewDetails.getOptionLastCount();
        updatePercents();
        // A width of 0 with a weight makes each bar's width proportional to its percentage within
        // the parent row; the height is 10dp converted to pixels.
        firstBarTop.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(this,10), firstPercentValue));
        lastBarTop.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(this,10), lastPercentValue));
        lastBarBottom.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(this,10), lastPercentValue));
        firstBarBottom.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(this,10), firstPercentValue));

        firstPercent.setText(firstPercentValue + "%");
        // The second label is derived from the first so the two always add to 100. Rounding each
        // one separately could give 51 and 50 for ratios of 50.5 and 49.5.
        lastPercent.setText((100 - firstPercentValue) + "%");
    }

    private final static int VOTE=0;
    RelativeLayout voteLayout;
    RelativeLayout resultLayout;
    TextView firstBarTop;
    TextView lastBarTop;
    TextView lastBarBottom;
    TextView firstBarBottom;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides the voting panel, shows the result panel, then resizes the bars and labels
                // from the percentages that onClick's thread recomputed with the user's own vote
                // included.
                case VOTE:
                    voteLayout.setVisibility(RelativeLayout.GONE);
                    resultLayout.setVisibility(RelativeLayout.VISIBLE);
                    firstBarTop.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(VoteInfoActivity.this,10), firstPercentValue));
                    lastBarTop.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(VoteInfoActivity.this,10), lastPercentValue));
                    lastBarBottom.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(VoteInfoActivity.this,10), lastPercentValue));
                    firstBarBottom.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(VoteInfoActivity.this,10), firstPercentValue));
                    firstPercent.setText(firstPercentValue + "%");
                    lastPercent.setText((100 - firstPercentValue) + "%");
                    break;
                default:
                    break;
            }
        }
    };
    private ImageView closeButton;
    private int firstCount;
    private int lastCount;
    private String firstRatio;
    private String lastRatio;
    int firstPercentValue;
    int lastPercentValue;
    // Recomputes the rounded percentage of each option from the vote counts
    final void updatePercents(){
        // The string from getPercentage must parse as a float, or parseFloat throws
        // NumberFormatException; the total is the sum of both counts.
        firstRatio = CommonUtils.getPercentage(firstCount,firstCount+lastCount);
        lastRatio = CommonUtils.getPercentage(lastCount,firstCount+lastCount);
        // Math.round rounds halves up, so 66.7 becomes 67 and 33.5 becomes 34.
        firstPercentValue = Math.round(Float.parseFloat(firstRatio));
        lastPercentValue = Math.round(Float.parseFloat(lastRatio));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vote_colse:
                finish();
                break;
            case R.id.txt_first:
                selectedOption = 0;
                // The count rises before the percentages are recomputed, so the result panel
                // includes this vote.
                firstCount = firstCount +1;
                // The worker thread recomputes the percentages and hands the request to
                // OkHttpUtil.enqueue, whose callback later triggers the panel switch.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updatePercents();
                        postVote("http://203.0.113.10/vote");
                    }
                }).start();
                break;
            case R.id.txt_last:
                selectedOption = 1;
                lastCount = lastCount + 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updatePercents();
                        postVote("http://203.0.113.10/vote");
                    }
                }).start();

                break;
        }
    }


    /**
     * Scales dp by the display density and adds 0.5 before truncating, so the result rounds to the
     * nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28 pixels.
     */
    public int dpToPx(Context context, float dp) {

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }
}
