/*
 * Walks the app's real startup chain under Robolectric and records each screen it reaches. main
 * prints the result of Harness.server() as the port, runs the nested Run test through JUnitCore,
 * prints any failure traces and exits with 0 on success or 1 on failure. Run follows intents
 * rather than naming screens: each started activity's next started intent becomes the following
 * step.
 */
package com.landavo.zyls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, under Robolectric, against the server stand-in: the launcher
 * activity, then each activity the app starts, until the home page shows its data. Prints each
 * screen's name and texts and saves it under target/screens/.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        System.out.println("server stand-in on 127.0.0.1:" + Harness.server());
        // Running Run through JUnitCore lets RobolectricTestRunner build the Android environment,
        // which a plain main method lacks.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Robolectric render views for real, so the screenshots have drawn
     * pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            // The loop ends when a screen starts no activity or after five screens, so a chain of
            // activities that starts itself again cannot run forever.
            for (int step = 0; intent != null && step < 5; step++) {
                activity = Harness.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                // The lambdas below need effectively final copies of the loop variable.
                final Activity current = activity;
                if (activity instanceof com.landavo.zyls.main.ZylsHome) {
                    Harness.waitFor(() -> current.findViewById(R.id.proces_main).getVisibility() == View.GONE);
                }
                show(activity);
                if (activity instanceof com.landavo.zyls.main.GuideActivity) {
                    ViewPager pager = activity.findViewById(R.id.guide_pager);
                    // The enter button acts only on the last guide page; StartupTest shows it is
                    // GONE until then.
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                    activity.findViewById(R.id.guide_enter).performClick();
                }
                final Activity waiting = activity;
                // ZylsHome satisfies this at once, since it is the end of the chain; the boolean
                // result is ignored, so if nothing was started the next line gives null and the
                // loop stops.
                Harness.waitFor(() -> shadowOf(waiting).peekNextStartedActivity() != null || waiting instanceof com.landavo.zyls.main.ZylsHome);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }

        /**
         * Prints the full class name with whatever Harness.screenshot returns, then every text
         * found under the window's decor view, joined by " | ".
         */
        private void show(Activity activity) throws Exception {
            String name = activity.getClass().getSimpleName();
            System.out.println("== " + activity.getClass().getName() + " -> " + Harness.screenshot(activity, name));
            System.out.println("   " + String.join(" | ", Harness.texts(activity.getWindow().getDecorView())));
        }
    }
}
