/*
 * Subclass of BaseEvent that carries only the success flag and data it forwards to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class AppConfigEvent extends BaseEvent
{

	public AppConfigEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
