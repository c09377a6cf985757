/*
 * Subclass of BaseEvent whose constructor passes the success flag and data unchanged.
 */
package com.telvetec.babywatch.eventbus;

public class SendChatEvent extends BaseEvent
{

	public SendChatEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
