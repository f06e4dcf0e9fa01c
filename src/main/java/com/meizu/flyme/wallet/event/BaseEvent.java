package com.meizu.flyme.wallet.event;

/**
 * Common type of the events the security pages receive from EventBus.
 */
public class BaseEvent {
}
