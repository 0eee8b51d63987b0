package tv.taldalin.sport.view.rec;

/**
 * 定义关于录音操作行为的父接口
 */
public interface RecordImp {

	
	/**
	 * 开始录音事件
	 */
	public void start();

	/**
	 * 暂停录音事件
	 */
	public void pause();
	
	/**
	 * 结束录音事件
	 */
	public void stop();
	

	/**
	 * 再次恢复开始录音事件
	 */
	public void resume();
	
	/**
	 * 返回一个范围内的最大音量幅值
	 * @return
	 * 		当前的音量
	 */
	public double getAmplitude();
	
}
