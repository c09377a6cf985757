/*
 * Subclass of BaseEvent that forwards the success flag and data and adds one mutable flag.
 */
package com.telvetec.babywatch.eventbus;

public class LocationModeEvent extends BaseEvent
{
	/**
	 * Neither constructor sets this flag, so it stays false unless setGetLocationMode is called
	 * after construction.
	 */
	private boolean isGetLocationMode = false;
	
	public LocationModeEvent(boolean success, Object data)
	{
		super(success, data);
	}

	public boolean isGetLocationMode() {
		return isGetLocationMode;
	}
	public void setGetLocationMode(boolean isGetLocationMode) {
		this.isGetLocationMode = isGetLocationMode;
	}
}
