/*
 * Subclass of BaseEvent that forwards the success flag and data and can also carry a watch id.
 */
package com.telvetec.babywatch.eventbus;

public class GetWatchUserEvent extends BaseEvent
{
	/**
	 * Keeps its default of -1 when the two-argument constructor is used, so -1 means no id was
	 * given.
	 */
	int watchId = -1;
	public GetWatchUserEvent(boolean success, Object data,int watchId)
	{
		super(success, data);
		this.watchId=watchId;
	}
	public GetWatchUserEvent(boolean success, Object data)
	{
		super(success, data);
	}
	public int getWatchId(){
		return watchId;
	}
}
