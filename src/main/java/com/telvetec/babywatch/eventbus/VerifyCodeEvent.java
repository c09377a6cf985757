/*
 * Subclass of BaseEvent whose constructor hands the success flag and data to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class VerifyCodeEvent extends BaseEvent
{

	public VerifyCodeEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
