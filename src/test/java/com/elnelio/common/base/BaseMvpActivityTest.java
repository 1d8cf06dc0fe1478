/*
 * Drives LoginActivity through Robolectric to check what its base screen does over its lifecycle.
 * After setup, the presenter holds the screen as its view and has a module, the screen is
 * registered on the default EventBus and is the application's current activity, and a stream bound
 * to the presenter's lifecycle stays open. After pause, stop and destroy, each of these is undone.
 * A second test posts an event and expects the screen to finish.
 */
package com.elnelio.common.base;

import com.elnelio.common.bean.Event;
import com.obnerio.login.LoginActivity;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {

    @Test
    public void theScreenServesItsPresenterUntilItIsDestroyed() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        assertSame(login, login.presenter.getView());
        assertNotNull(login.presenter.getModule());
        assertTrue(EventBus.getDefault().isRegistered(login));
        assertSame(login, BaseApplication.getApplication().getActivityManage().getCurrentActivity());
        AtomicBoolean ended = new AtomicBoolean();
        // Observable.never emits nothing and never ends, so the dispose hook can only run if the
        // lifecycle binding disposes the subscription; ended turns true only that way.
        Observable.never().doOnDispose(() -> ended.set(true)).as(login.presenter.bindLifecycle()).subscribe();
        assertFalse(ended.get());

        controller.pause().stop().destroy();

        assertTrue(ended.get());
        assertNull(login.presenter.getView());
        assertFalse(EventBus.getDefault().isRegistered(login));
        assertNull(BaseApplication.getApplication().getActivityManage().getCurrentActivity());
    }

    @Test
    public void anEventReachesTheScreenThatAsksForEvents() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();

        EventBus.getDefault().post(new Event<>("phoneCodeLoginSuccess"));

        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
