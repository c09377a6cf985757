/*
 * Subclass of BaseEvent whose constructor passes the success flag and data straight through.
 */
package com.telvetec.babywatch.eventbus;

public class MqttApproveEvent extends BaseEvent
{

	public MqttApproveEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
