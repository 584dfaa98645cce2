package com.peldenex.etf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenex.etf.Activitys.HomeActivity;
import com.peldenex.etf.Activitys.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

/** Drives the app as a user does, against the portal stand-in. */
final class App {
    private App() {
    }

    /** Starts the portal; the app's requests then run in turn, each answered before the next step. */
    static void start() throws Exception {
        PortalStub.start(Integer.getInteger("portal.port"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Signs in through the launcher, and returns the hub it opens. */
    static HomeActivity signIn(String name, String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.et_name), name);
        type(login.findViewById(R.id.et_mobile), mobile);
        click(login.findViewById(R.id.btn_login));
        return next(login, HomeActivity.class);
    }

    static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    static void click(View view) {
        view.performClick();
        settle();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the last tap in from opened. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** Opens the screen that the last tap in from asked for, and returns its lifecycle. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        settle();
        return screen;
    }

    /** Holds the app's requests from here on, as a slow network does, until answer runs them. */
    static List<Runnable> hold() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    static void answer(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable request : held) {
            request.run();
        }
        settle();
    }

    /** The user leaves the app from this screen: it pauses, saves its state and stops. */
    static void leave(ActivityController<?> screen) {
        screen.pause().saveInstanceState(new Bundle()).stop();
    }

    static void comeBack(ActivityController<?> screen) {
        screen.restart().resume();
        settle();
    }

    /** The view of the fragment that a frame shows. */
    static View shown(FragmentActivity activity, int frame) {
        return activity.getSupportFragmentManager().findFragmentById(frame).getView();
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The text that a list's row shows in one of its views. */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
