/*
 * Adds a play flag to BaseEvent. It uses the no-argument base constructor, so success stays false
 * and obj stays null.
 */
package com.telvetec.babywatch.eventbus;

/**
 * 喜马拉雅播放状态切换：playing 为 true 表示正在播放。
 */
public class SwitchPlayStateEvent extends BaseEvent
{
	private boolean playing;

	public SwitchPlayStateEvent(boolean playing)
	{
		this.playing = playing;
	}

	public boolean isPlaying()
	{
		return playing;
	}
}
