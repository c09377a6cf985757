/*
 * BaseEvent subclass with no members, built through Java's implicit no-argument constructor chain.
 */
package com.telvetec.babywatch.eventbus;

public class MqttLocationEvent extends BaseEvent
{
}
