/*
 * Subclass of BaseEvent with no own state that forwards the success flag and data.
 */
package com.telvetec.babywatch.eventbus;

public class MqttOfflineOnlineEvent extends BaseEvent
{

	public MqttOfflineOnlineEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
