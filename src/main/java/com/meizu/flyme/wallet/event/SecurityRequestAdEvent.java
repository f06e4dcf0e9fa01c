package com.meizu.flyme.wallet.event;

/**
 * The page after a scan may ask for its ad again.
 */
public class SecurityRequestAdEvent extends BaseEvent {
}
