/*
 * Robolectric tests of the verification screens: the level badge and the two ways to apply, the
 * personal form with its SMS code, and the organisation form with its picture upload. Each test
 * signs in a new user through AccountSeed with a distinct phone and then drives a form. Outcomes
 * are read from toasts, from isFinishing, and from the server's record of applications, fetched
 * with GET /oauth for that user.
 */
package tv.taldalin.sport.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.AccountSeed;

/** Native graphics: the screens show the cropped picture from its file (setImageURI). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipTest extends AppTest {

    /**
     * Set by signIn; application reads the user id from it, so signIn must run first in every
     * test.
     */
    private JsonObject user;

    private void signIn(String phone) {
        user = AccountSeed.user(server, phone, "申请人");
        AccountSeed.signInApp(user);
    }

    private JsonObject application() {
        // The answer's exist field is 1 once the signed-in user has an application stored and 0
        // before.
        return AccountSeed.call(server, "GET", "/oauth", "userId", user.get("userId").getAsString());
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theVipPageShowsTheLevelAndOpensBothApplications() {
        signIn("13500000001");
        // commit writes the level synchronously, so the page built next already finds it in the
        // userInfo preferences.
        AccountSeed.prefs("userInfo").edit().putInt("level", 1).commit();
        VIPpeopleActivity page = Robolectric.buildActivity(VIPpeopleActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_User_Level).getVisibility());
        page.findViewById(R.id.btn_Apply_Vip).performClick();
        assertEquals(SubmitVIPInfoActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.btn_Apply_Organization).performClick();
        assertEquals(OrganizationVIPInfoActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A new page instance is built so that level 0 is read at its creation; the badge is then
        // GONE.
        AccountSeed.prefs("userInfo").edit().putInt("level", 0).commit();
        page = Robolectric.buildActivity(VIPpeopleActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.iv_User_Level).getVisibility());
    }

    @Test
    public void aPersonalApplicationWithTheSmsCodeIsStored() {
        signIn("13500000002");
        SubmitVIPInfoActivity form = Robolectric.buildActivity(SubmitVIPInfoActivity.class).setup().get();
        View root = form.getWindow().getDecorView();
        Button getCode = (Button) form.findViewById(R.id.btn_Get_Code);

        // Five digits are refused locally with a toast, and the button stays enabled, so no
        // countdown starts.
        type(root, R.id.et_Call_Hint, "12345");
        getCode.performClick();
        assertEquals("电话号码不规范", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());

        // A valid phone starts the countdown at once: the button shows the 60-second text and is
        // disabled while the code request runs.
        type(root, R.id.et_Call_Hint, "13812345678");
        getCode.performClick();
        assertEquals("60秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // The server keeps the code sent to this phone; the test then types it as the user would
        // from the message.
        await(() -> server.smsCode("13812345678") != null);

        type(root, R.id.et_Name_Hint, "张三");
        type(root, R.id.et_Idcard_Hint, "110101199001011234");
        type(root, R.id.et_Inputcode_Hint, server.smsCode("13812345678"));
        type(root, R.id.et_Inputreason_Hint, "解说员");
        form.findViewById(R.id.btn_Submit_Info).performClick();
        // The form finishes only after the server accepts, so waiting for isFinishing also waits
        // for the request.
        await(form::isFinishing);
        assertEquals("您的认证申请已成功提交，我们将在24小时内审核", ShadowToast.getTextOfLatestToast());
        assertEquals(1, application().get("exist").getAsInt());
        // The name field is stored under nickName in the application.
        assertEquals("张三", server.applications().get(0).get("nickName"));
    }

    @Test
    public void aWrongCodeOrAnEmptyFieldIsRefused() {
        signIn("13500000003");
        SubmitVIPInfoActivity form = Robolectric.buildActivity(SubmitVIPInfoActivity.class).setup().get();
        View root = form.getWindow().getDecorView();
        // Each row holds name, ID card and phone, then the toast expected; each row leaves a
        // different field blank, and the code field is never filled in this loop.
        String[][] steps = {
                {"", "110101199001011234", "13812345679", "请输入真实姓名"},
                {"张三", "", "13812345679", "请输入有效身份证号码"},
                {"张三", "110101199001011234", "", "请输入正确的手机号码"}};
        for (String[] step : steps) {
            type(root, R.id.et_Name_Hint, step[0]);
            type(root, R.id.et_Idcard_Hint, step[1]);
            type(root, R.id.et_Call_Hint, step[2]);
            form.findViewById(R.id.btn_Submit_Info).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }

        type(root, R.id.et_Call_Hint, "17712345679");
        form.findViewById(R.id.btn_Get_Code).performClick();
        await(() -> server.smsCode("17712345679") != null);
        // Picks a code certain to differ from the one sent: "000001" if the sent code is "000000",
        // otherwise "000000".
        String wrong = server.smsCode("17712345679").equals("000000") ? "000001" : "000000";
        type(root, R.id.et_Inputcode_Hint, wrong);
        form.findViewById(R.id.btn_Submit_Info).performClick();
        await(() -> "提交申请失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the form open and stores no application.
        assertFalse(form.isFinishing());
        assertEquals(0, application().get("exist").getAsInt());
    }

    @Test
    public void anOrganisationApplicationUploadsItsPictureAndIsUnderReview() throws Exception {
        signIn("13500000004");
        OrganizationVIPInfoActivity info = Robolectric.buildActivity(OrganizationVIPInfoActivity.class).setup().get();
        // The info page's apply button starts the form; the test builds the form from that same
        // intent, so it gets the intent's extras.
        info.findViewById(R.id.btn_Apply_Vip).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        SubmitOrganizationVIPActivity form =
                Robolectric.buildActivity(SubmitOrganizationVIPActivity.class, next).setup().get();
        View root = form.getWindow().getDecorView();

        // With every field empty, the first toast is about the name, then the licence number, then
        // the picture, so the form checks them in that order.
        form.findViewById(R.id.btn_Submit_Info).performClick();
        assertEquals("请填写正确的机构名称", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_Org_Name, "星光体育俱乐部");
        form.findViewById(R.id.btn_Submit_Info).performClick();
        assertEquals("请填写正确的营业执照注册号", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_License_Num, "91110000123456789X");
        form.findViewById(R.id.btn_Submit_Info).performClick();
        assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.iv_Business_Pic).performClick();
        // Once the picture is picked and cropped, the placeholder hint is hidden.
        AccountSeed.pickAndCrop(form);
        assertEquals(View.GONE, form.findViewById(R.id.tv_Push_Pic).getVisibility());
        form.findViewById(R.id.btn_Submit_Info).performClick();
        await(() -> "您的认证申请已成功提交，我们将在24小时内审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, application().get("exist").getAsInt());
        // A second application by the same user is refused with 409, and the answer still names
        // the stored oauthId.
        JsonObject answer = AccountSeed.call(server, "POST", "/oauth", "userId", user.get("userId").getAsString(),
                "type", "2", "nickName", "again");
        assertEquals(409, answer.get("_status").getAsInt());
        assertNotNull(answer.get("oauthId"));
    }
}
