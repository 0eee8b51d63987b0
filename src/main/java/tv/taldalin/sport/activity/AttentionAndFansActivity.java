package tv.taldalin.sport.activity;

/**
 * 某个用户的关注或粉丝列表. 界面就是 FansActivty (列表, 关注与取消关注);
 * 参数: user (PeopleDetails, 谁的列表), personType, queryType (1 关注的人, 0 粉丝)
 */
public class AttentionAndFansActivity extends FansActivty {
}
