package com.meizu.flyme.wallet.model;

/**
 * The system account's user data as its account service returns it.
 */
public class AccountInfo extends AccountBean {
}
