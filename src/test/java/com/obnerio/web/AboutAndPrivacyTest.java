/*
 * Drives the app's info screens under Robolectric. Each test builds an activity, acts on it
 * through a view click or a link span, and then checks one of three things: the text shown,
 * whether the screen is finishing, or the Intent it started, read through shadowOf. A started
 * Intent is handed to a freshly built WebActivity, whose title view and shadow WebView's last
 * loaded URL show which page the link carried.
 */
package com.obnerio.web;

import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.AboutActivity;
import com.obnerio.TextViewURLSpan;
import com.obnerio.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The about screen, and an agreement link opening its page in WebActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AboutAndPrivacyTest {

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label is only checked to contain the letter V, so any version text holding
        // it passes.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().contains("V"));
        click(about.findViewById(R.id.iv_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void privacyLinkOpensItsPage() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The span is clicked directly, with an arbitrary view of the host as its argument; the
        // activity it starts from there is what the shadow records next.
        new TextViewURLSpan("http://sso.books.example/privacy/privacy.html", "隐私政策").onClick(host.findViewById(R.id.tv_version));
        // getNextStartedActivity removes the recorded Intent from the shadow's queue, so calling
        // it again would give the following one or null.
        Intent page = shadowOf(host).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("http://sso.books.example/privacy/privacy.html", shadowOf(web.webView).getLastLoadedUrl());
    }
    @Test
    public void forgottenPasswordOpensTheRecoveryPageAndTheStatementShowsItsTitle() {
        // Both writes change process-wide state, a singleton's user and a shared preference, so
        // LoginActivity starts from the same state whatever earlier tests left.
        com.obnerio.database.service.UserService.getInstance().logoutUser();
        com.elnelio.common.utils.PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("first_view_3.0", false);
        com.obnerio.login.LoginActivity login = Robolectric.buildActivity(com.obnerio.login.LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forget_password));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(web.getString(R.string.find_back_password), ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("http://sso.books.example/tofindbyemailpage", shadowOf(web.webView).getLastLoadedUrl());

        // The statement screen is built without an Intent, so only its title resource and its back
        // button are checked.
        com.obnerio.statment.StatmentActivity statement = Robolectric.buildActivity(com.obnerio.statment.StatmentActivity.class).setup().get();
        assertEquals(statement.getString(R.string.statment_title), ((TextView) statement.findViewById(R.id.tvTitle)).getText().toString());
        click(statement.findViewById(R.id.iv_back));
        assertTrue(statement.isFinishing());
    }
}
