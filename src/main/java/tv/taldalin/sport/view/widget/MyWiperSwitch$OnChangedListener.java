package tv.taldalin.sport.view.widget;

/**
 * <b>功能描述：</b>   MyWiperSwitch 状态变化回调接口
 *
 */
public interface MyWiperSwitch$OnChangedListener {
	
	/**
	 * Called when the finger lifts, with the state decided by the lift position.
	 */
	public void onChanged(MyWiperSwitch wiperSwitch,boolean checkState);
	
}
