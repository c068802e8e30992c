package com.selneza;

/** The list screen of ExtacategoryActivity, opened by home with its own extras. */
public class CustomSkinsActivity extends ExtacategoryActivity {
}
