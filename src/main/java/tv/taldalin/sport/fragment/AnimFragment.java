/*
 * Abstract fragment base whose only addition is a nested dismiss-listener interface for
 * implementers.
 */
package tv.taldalin.sport.fragment;

/**
 * 带关闭回调的碎片
 */
public abstract class AnimFragment extends BaseFragment {

    public interface OnFragmentDismissListener {
        void onFragmentDismiss();
    }
}
