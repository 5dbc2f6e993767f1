// Stand-in for the PressPlus service's address-book screen, which can't be had here.
package com.brasavia.pressplus;

public class ChooseAddress extends ServiceScreen {
}
