// Stand-in for the PressPlus service's wallet screen, which can't be had here.
package com.brasavia.pressplus;

public class ChoosePayment extends ServiceScreen {
}
