package com.ralmeria.egzaminlek;

import com.getcapacitor.BridgeActivity;

/**
 * Empty body, so all activity behavior is inherited from BridgeActivity.
 */
public class MainActivity extends BridgeActivity {}
