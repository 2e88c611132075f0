package com.ixnezo.shoushua.activity;

import com.ixnezo.shoushua.views.SwipeListLayout;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds just the state shared by the card screen (NoCardNew1Activity) and its NoCardAdapter:
 * the card rows currently swiped open. The screen closes and removes them while iterating, so
 * the set is a concurrent one.
 */
public class NoCardInputActivity {
    public static Set<SwipeListLayout> sets = new CopyOnWriteArraySet<>();
}
