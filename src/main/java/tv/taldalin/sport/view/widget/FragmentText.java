/*
 * Fragment whose whole view is a centered TextView with fixed placeholder text, built in code
 * without a layout file.
 */
package tv.taldalin.sport.view.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentText extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context comes from container, so the fragment needs a non-null container despite the
        // @Nullable annotation.
        TextView view = new TextView(container.getContext());
        view.setText("Fragment content");
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
