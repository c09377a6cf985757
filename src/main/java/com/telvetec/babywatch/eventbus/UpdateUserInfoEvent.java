/*
 * Subclass of BaseEvent that only forwards the success flag and data to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class UpdateUserInfoEvent extends BaseEvent
{

	public UpdateUserInfoEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
