// Stand-in for the PressPlus service's account screen, which can't be had here.
package com.brasavia.pressplus;

public class CreateAccount extends ServiceScreen {
}
