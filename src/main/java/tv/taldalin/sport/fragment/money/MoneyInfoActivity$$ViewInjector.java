/*
 * Binds the activity's layout views to its package-visible fields, and clears them again, in the
 * ButterKnife injector form. inject looks up each view by resource id in the given source and
 * casts it to the field's type. reset nulls the same eleven fields. The fields named here must
 * match those declared on MoneyInfoActivity. A view missing from the layout makes findRequiredView
 * throw instead of leaving the field null.
 */
package tv.taldalin.sport.fragment.money;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import tv.taldalin.sport.R;

public class MoneyInfoActivity$$ViewInjector<T extends MoneyInfoActivity> implements Injector<T> {
    /**
     * Each pair of lines finds a required view and then casts it to the declared type of the
     * target field. The quoted string only names the field in the error raised when the lookup or
     * cast fails.
     */
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_Today_Icon, "field 'tv_Today_Icon'");
        target.tvTodayIcon = finder.castView(view, R.id.tv_Today_Icon, "field 'tv_Today_Icon'");
        view = finder.findRequiredView(source, R.id.tv_Today_Money, "field 'tv_Today_Money'");
        target.tvTodayMoney = finder.castView(view, R.id.tv_Today_Money, "field 'tv_Today_Money'");
        view = finder.findRequiredView(source, R.id.tv_Canget_Icon, "field 'tv_Canget_Icon'");
        target.tvCangetIcon = finder.castView(view, R.id.tv_Canget_Icon, "field 'tv_Canget_Icon'");
        view = finder.findRequiredView(source, R.id.tv_Canget_Money, "field 'tv_Canget_Money'");
        target.tvCangetMoney = finder.castView(view, R.id.tv_Canget_Money, "field 'tv_Canget_Money'");
        view = finder.findRequiredView(source, R.id.v_User_ProfileRoot, "field 'v_User_ProfileRoot'");
        target.userProfileRoot = finder.castView(view, R.id.v_User_ProfileRoot, "field 'v_User_ProfileRoot'");
        view = finder.findRequiredView(source, R.id.tabHost, "field 'tabHost'");
        target.tabHost = finder.castView(view, R.id.tabHost, "field 'tabHost'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.iv_Money_Info, "field 'iv_Money_Info'");
        target.ivMoneyInfo = finder.castView(view, R.id.iv_Money_Info, "field 'iv_Money_Info'");
        view = finder.findRequiredView(source, R.id.tv_Page_Title, "field 'tv_Page_Title'");
        target.tvPageTitle = finder.castView(view, R.id.tv_Page_Title, "field 'tv_Page_Title'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btn_back'");
        view = finder.findRequiredView(source, R.id.btn_Get_Money, "field 'btn_Get_Money'");
        target.btnGetMoney = finder.castView(view, R.id.btn_Get_Money, "field 'btn_Get_Money'");

    }

    /**
     * Nulls every field that inject set, so the target no longer holds the views after reset. This
     * list must stay in step with inject, one line per injected field.
     */
    @Override
    public void reset(T target) {
        target.tvTodayIcon = null;
        target.tvTodayMoney = null;
        target.tvCangetIcon = null;
        target.tvCangetMoney = null;
        target.userProfileRoot = null;
        target.tabHost = null;
        target.pager = null;
        target.ivMoneyInfo = null;
        target.tvPageTitle = null;
        target.btnBack = null;
        target.btnGetMoney = null;
    }
}
