/*
 * Holds the message to send again in one public, mutable field.
 */
package tv.taldalin.sport.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * Asks the open chat to send a failed message again.
 */
public class ImTypeMessageResendEvent {
	public AVIMMessage message;
}
