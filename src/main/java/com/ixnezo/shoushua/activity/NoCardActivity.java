package com.ixnezo.shoushua.activity;

/**
 * Holds just the state shared by the card screen (NoCardNew1Activity) and its NoCardAdapter:
 * the position of the selected card row, -1 while none is chosen.
 */
public class NoCardActivity {
    public static int currenItem = -1;
}
