package com.seldevik.kitaab.anwarulquduri;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric and prints what the start screen shows; with -Dpart=N it clicks
 * that part's button and prints the opened part's title and bookmark. Not named like a test, so
 * the test command does not run it: run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity main = Screens.startMain();
        System.out.println("Screen: " + main.getTitle());
        Button[] buttons = {main.firstButton, main.secondButton, main.thirdButton};
        for (Button button : buttons) {
            System.out.println("Button: " + button.getText());
        }
        String part = System.getProperty("part");
        if (part == null || part.isEmpty()) {
            return;
        }
        Activity screen = Screens.openPart(main, Integer.parseInt(part));
        CheckBox bookmark = screen.findViewById(R.id.bookmark);
        System.out.println("Screen: " + screen.getTitle());
        System.out.println("Bookmark: " + (bookmark.isChecked() ? "checked" : "unchecked"));
    }
}
