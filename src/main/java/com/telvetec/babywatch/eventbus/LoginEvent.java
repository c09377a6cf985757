/*
 * Subclass of BaseEvent that only hands the success flag and data to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class LoginEvent extends BaseEvent
{

	public LoginEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
