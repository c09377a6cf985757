/*
 * Subclass of BaseEvent that only passes the success flag and data up to BaseEvent.
 */
package com.telvetec.babywatch.eventbus;

public class VersionUpgradeEvent extends BaseEvent
{

	public VersionUpgradeEvent(boolean success, Object data)
	{
		super(success, data);
	}
	
}
