/*
 * Subclass of MenuFreixenet that declares no members of its own.
 */
package com.zenroza.taiko;

public class MenuFreixenet2 extends MenuFreixenet {

}
