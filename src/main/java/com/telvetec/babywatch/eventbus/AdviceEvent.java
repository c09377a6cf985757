/*
 * Event subclass that hands its success flag and data payload straight to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class AdviceEvent extends BaseEvent
{

	public AdviceEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
