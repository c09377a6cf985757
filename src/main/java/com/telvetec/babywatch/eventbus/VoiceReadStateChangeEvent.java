/*
 * BaseEvent subclass with no members, built through Java's implicit call to BaseEvent's
 * no-argument constructor.
 */
package com.telvetec.babywatch.eventbus;

public class VoiceReadStateChangeEvent extends BaseEvent
{
}
