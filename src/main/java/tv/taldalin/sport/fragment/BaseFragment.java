package tv.taldalin.sport.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有页面碎片的基类
 */
public abstract class BaseFragment extends Fragment {
}
