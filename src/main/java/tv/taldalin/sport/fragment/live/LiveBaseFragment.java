/*
 * Base fragment that writes a debug log line, tagged by the subclass's getLogTag, at each
 * lifecycle callback from attach to detach. Every callback except onCreateView calls the
 * superclass first. The RecyclerViewListener methods and the view itself are left to concrete
 * subclasses.
 */
package tv.taldalin.sport.fragment.live;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.taldalin.sport.utils.RecyclerViewListener;
import tv.taldalin.sport.utils.LogUtils;

public abstract class LiveBaseFragment extends Fragment implements RecyclerViewListener {

    /**
     * Called from onAttach onward, before onCreate, so it should return a value that needs no
     * state set up later.
     */
    public abstract String getLogTag();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	LogUtils.debug(getLogTag(), " onActivityCreated()");
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	LogUtils.debug(getLogTag(), " onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	LogUtils.debug(getLogTag(), " onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	LogUtils.debug(getLogTag(), " onCreateView()");
	View view = super.onCreateView(inflater, container, savedInstanceState);
	return view;
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	LogUtils.debug(getLogTag(), " onDestroy()");
    }

    @Override
    public void onDestroyView() {
	super.onDestroyView();
	LogUtils.debug(getLogTag(), " onDestroyView()");
    }

    @Override
    public void onDetach() {
	super.onDetach();
	LogUtils.debug(getLogTag(), " onDetach()");
    }

    @Override
    public void onPause() {
	super.onPause();
	LogUtils.debug(getLogTag(), " onPause()");
    }

    @Override
    public void onResume() {
	super.onResume();
	LogUtils.debug(getLogTag(), " onResume()");
    }

    @Override
    public void onStart() {
	super.onStart();
	LogUtils.debug(getLogTag(), " onStart()");
    }

    @Override
    public void onStop() {
	super.onStop();
	LogUtils.debug(getLogTag(), " onStop()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	LogUtils.debug(getLogTag(), " onViewCreated()");
    }

}
