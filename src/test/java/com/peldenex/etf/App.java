package com.peldenex.etf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenex.etf.Activitys.HomeActivity;
import com.peldenex.etf.Activitys.LoginActivity;

import org.robolectric.Robolectric;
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
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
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
