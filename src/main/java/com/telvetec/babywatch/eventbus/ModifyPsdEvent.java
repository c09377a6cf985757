/*
 * Subclass of BaseEvent that adds nothing and forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class ModifyPsdEvent extends BaseEvent
{

	public ModifyPsdEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
