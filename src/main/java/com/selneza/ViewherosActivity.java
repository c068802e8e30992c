/*
 * Only nameExtra changes, so the URL is still getlistSkins plus the hero name.
 */
package com.selneza;

/** The list screen of ExtacategoryActivity, opened by home with the hero's "name". */
public class ViewherosActivity extends ExtacategoryActivity {
	{
		nameExtra = "name";
	}
}
