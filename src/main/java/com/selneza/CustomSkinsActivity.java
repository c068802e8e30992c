package com.selneza;

/** The list screen of ExtacategoryActivity, opened by home with "category". */
public class CustomSkinsActivity extends ExtacategoryActivity {
}
