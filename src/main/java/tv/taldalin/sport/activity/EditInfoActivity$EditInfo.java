package tv.taldalin.sport.activity;

import tv.taldalin.sport.utils.SharedPreferencesUtils;

class EditInfoActivity$EditInfo implements Runnable {
    final EditInfoActivity activity;

    EditInfoActivity$EditInfo(EditInfoActivity editinfoactivity) {
        activity = editinfoactivity;
    }

    public void run() {
        String name = activity.nickNameInput.getText().toString().trim();
        String sign = activity.signInput.getText().toString().trim();

        SharedPreferencesUtils.setParam(activity, "userInfo", "nickName", name);
        SharedPreferencesUtils.setParam(
                activity, "LoginInfo", "nickName", name);
        SharedPreferencesUtils.setParam(
                activity, "userInfo", "sign", sign);
        SharedPreferencesUtils.setParam(
                activity, "LoginInfo", "sign", sign);
        activity.updateUserInfo("http://203.0.113.1/updateUser", name, sign);
    }
}
