/*
 * Both extra names are set in an instance initializer, so they apply before onCreate.
 */
package com.selneza;

/** The list screen of ExtacategoryActivity, opened by home with "key" and "name". */
public class ListUpgradeActivity extends ExtacategoryActivity {
	{
		nameExtra = "name";
		keyExtra = "key";
	}
}
