/*
 * Subclass of BaseEvent that adds nothing and forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class CaptureEvent extends BaseEvent
{

	public CaptureEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
