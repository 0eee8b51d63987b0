/*
 * Gives subclasses a short toast helper and an error check that toasts the exception's message. It
 * also captures the activity context and the header widget once the activity exists.
 */
package tv.taldalin.sport.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import tv.taldalin.sport.R;
import tv.taldalin.sport.view.widget.HeaderLayout;

public class BaseTestFragment extends Fragment{

    protected HeaderLayout headerLayout;
    protected Context context;

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true for a null cause; otherwise it shows the message and returns false, so callers
     * run their success path only on true.
     */
    protected boolean checkNoException(Exception cause) {
        if (cause != null) {
            showToast(cause.getMessage());
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onActivityCreated(Bundle bundle){
        super.onActivityCreated(bundle);
        context = getActivity();
        headerLayout = (HeaderLayout) getView().findViewById(R.id.header_layout);
    }
}
