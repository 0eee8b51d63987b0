package tv.taldalin.sport.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;

/**
 * 通知后台创建投票
 */
class CreateVoteActivity$CreateVote implements Runnable{

	private String title;
	private String firstOption;
	private String lastOption;
	final CreateVoteActivity activity;
	public CreateVoteActivity$CreateVote(CreateVoteActivity activity, String title, String firstOption, String lastOption) {
		this.activity = activity;
		this.title = title;
		this.firstOption = firstOption;
		this.lastOption = lastOption;
	}

	@Override
	public void run() {
		postVote("http://203.0.113.1/view",title,firstOption,lastOption);

	}

	/*
     * accessToken String 用户接入令牌
userId String 创建者的id
img String 投票图片的URL
optionFirst String 标题1
optionLast String 标题2
title String 标题
     */
	void postVote(String url, String title, String firstOption, String lastOption){
		RequestBody voteBody = new FormEncodingBuilder()
				.add("userId",activity.userId)
				.add("title",title)
				.add("optionFirst",firstOption)
				.add("optionLast",lastOption)
				.add("img",activity.imageUrl)
				.add("type",activity.createChat)
				.add("accessToken",activity.accessToken)
				.build();
		Request request = new Request.Builder()
				.url(url)
				.post(voteBody)
				.build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				LogUtils.log("创建投票","连接服务器失败");
			}

			@Override
			public void onResponse(Response response) {
				if(response.isSuccessful()){
					if(response.code() == 201){
						LogUtils.log("创建投票","成功");
						Message message = new Message();
						message.what =0;
						activity.handler.sendMessage(message);
					}
				}else {
					LogUtils.log("创建投票","失败");
				}
			}
		});

	}

}
