/*
 * Subclass of BaseEvent with no own state that forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class FenceEnableEvent extends BaseEvent
{

	public FenceEnableEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
