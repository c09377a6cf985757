/*
 * Subclass of BaseEvent with no own state that forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class GetChatGroupEvent extends BaseEvent
{

	public GetChatGroupEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
