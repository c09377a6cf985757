/*
 * Subclass of BaseEvent whose constructor passes the success flag and data straight through.
 */
package com.telvetec.babywatch.eventbus;

public class UnSubscribeEvent extends BaseEvent
{

	public UnSubscribeEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
