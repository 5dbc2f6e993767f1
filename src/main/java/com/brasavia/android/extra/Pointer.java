/*
 * Handled exactly like PageJump: a tap sends the page to the named page.
 */
package com.brasavia.android.extra;

public class Pointer extends PageJump {
}
