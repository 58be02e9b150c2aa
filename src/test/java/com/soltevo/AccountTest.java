/*
 * End-to-end tests of logging in, registering, resetting a password and logging out, driven
 * through real screens against the stub web service that AppTest starts. next() chains the screens
 * by opening whatever activity the previous one started. Login state is checked through a
 * SessionManager on the application context, so it carries across the screens of a test. New
 * customer numbers come from a counter seeded from the clock, giving ten-digit numbers from
 * 7000000000 up. OTPs are read back from the server's log.
 */
package com.soltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.LoginActivity;
import com.soltevo.activity.RegistrationActivity;
import com.soltevo.activity.SetNewPasswordActivity;
import com.soltevo.util.SessionManager;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, register an account, reset a forgotten password, log out. */
public class AccountTest extends AppTest {

    /** New customers' numbers, unique for the server process. */
    private static final AtomicLong NUMBER = new AtomicLong(7000000000L + System.currentTimeMillis() % 1000000000L);

    static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    static LoginActivity loginScreen() {
        // setup() takes the screen through create, start and resume, so any redirect it makes on
        // opening is already queued.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Registers a new customer through the login screen's link; returns the registration screen. */
    static RegistrationActivity register(String contact) {
        LoginActivity login = loginScreen();
        click(login, R.id.txt_register);
        RegistrationActivity registration = next(login, RegistrationActivity.class);
        type(registration, R.id.et_name, "Asha Rao");
        type(registration, R.id.et_contact, contact);
        type(registration, R.id.et_password, "first123");
        type(registration, R.id.et_zip, "560034");
        // Runs pending main-looper work before the click, so anything the typed fields started has
        // delivered its results.
        idle();
        click(registration, R.id.btn_register);
        return registration;
    }

    /** A customer of this test's own, registered and then out of the session; returns the number. */
    static String newCustomer() {
        String contact = String.valueOf(NUMBER.incrementAndGet());
        // The session is logged out after registering because a stored login makes the next login
        // screen jump straight to the dashboard, as the first test shows.
        shadowOf(register(contact)).clearNextStartedActivities();
        session().setLogin(false);
        return contact;
    }

    /** From the login screen's "Forgot password" to the screen that takes the OTP. */
    static SetNewPasswordActivity forgotPassword(String contact) {
        LoginActivity login = loginScreen();
        type(login, R.id.et_contact, contact);
        click(login, R.id.btn_forgot_password);
        return next(login, SetNewPasswordActivity.class);
    }

    @Test
    public void logInOpensTheDashboardAndAStoredSessionSkipsTheLogin() {
        // The expected session values are the stub server's data for the fixed CONTACT customer.
        next(logIn(), DashBoardActivity.class);
        SessionManager session = session();
        assertTrue(session.isLoggedIn());
        assertEquals("1001", session.getCustomerID());
        assertEquals("Ravi Kumar", session.getName());
        assertEquals("1", session.getOtpCheck());

        LoginActivity again = loginScreen();
        // With the session stored, a new login screen finishes itself during setup and starts the
        // dashboard instead.
        assertTrue(again.isFinishing());
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_contact, CONTACT);
        type(login, R.id.et_password, "wrong-password");
        click(login, R.id.btn_login);
        assertEquals("Invalid contact number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void registerFromTheLoginLinkFillsStateAndDistrictAndOpensTheDashboard() {
        String contact = String.valueOf(NUMBER.incrementAndGet());
        RegistrationActivity registration = register(contact);
        // The test never types state or district; they are filled from the typed pincode 560034.
        assertEquals("Karnataka", text(registration, R.id.et_reg_state));
        assertEquals("Bengaluru Urban", text(registration, R.id.et_reg_dist));
        next(registration, DashBoardActivity.class);
        assertTrue(session().isLoggedIn());
        assertEquals(contact, session().getContactNumber());
        // The server assigns the id, so the test checks only that it is not empty.
        assertFalse(session().getCustomerID().isEmpty());
    }

    @Test
    public void registrationRefusesBlankFieldsBadNumbersAndARegisteredNumber() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(registration, R.id.et_name, "Asha Rao");
        type(registration, R.id.et_password, "first123");
        // Contact and pincode are still blank, so the required-fields check fires first.
        click(registration, R.id.btn_register);
        assertEquals("Please fill in all required fields", ShadowToast.getTextOfLatestToast());
        type(registration, R.id.et_contact, "98765");
        type(registration, R.id.et_zip, "560034");
        // Five digits fail the mobile-number check. Each later step fixes one field and breaks the
        // next, so every toast comes from a different check.
        click(registration, R.id.btn_register);
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        type(registration, R.id.et_contact, String.valueOf(NUMBER.incrementAndGet()));
        type(registration, R.id.et_zip, "5600");
        click(registration, R.id.btn_register);
        assertEquals("Please enter a valid 6 digit pincode", ShadowToast.getTextOfLatestToast());
        type(registration, R.id.et_contact, CONTACT);
        type(registration, R.id.et_zip, "560001");
        // All local checks now pass, so this attempt reaches the server, which answers that
        // CONTACT is already registered.
        idle();
        click(registration, R.id.btn_register);
        assertEquals("This mobile number is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheServersOtp() throws Exception {
        String contact = newCustomer();
        SetNewPasswordActivity reset = forgotPassword(contact);
        type(reset, R.id.et_otp, lastOtp(contact));
        type(reset, R.id.et_new_password, "second456");
        click(reset, R.id.btn_submit);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // A successful reset returns to the login screen, where the new password must then work.
        LoginActivity login = next(reset, LoginActivity.class);
        type(login, R.id.et_contact, contact);
        type(login, R.id.et_password, "second456");
        click(login, R.id.btn_login);
        next(login, DashBoardActivity.class);
        assertEquals(contact, session().getContactNumber());
    }

    @Test
    public void anUnknownNumberABlankOrAWrongOtpIsRefused() throws Exception {
        LoginActivity login = loginScreen();
        // A fresh counter number was never registered, so the server refuses it and the app shows
        // its generic error.
        type(login, R.id.et_contact, String.valueOf(NUMBER.incrementAndGet()));
        click(login, R.id.btn_forgot_password);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        String contact = newCustomer();
        SetNewPasswordActivity reset = forgotPassword(contact);
        // With the OTP left empty, the required-fields check fires.
        type(reset, R.id.et_new_password, "second456");
        click(reset, R.id.btn_submit);
        assertEquals("Please fill in all required fields", ShadowToast.getTextOfLatestToast());
        // Adds one modulo 10000 and pads to four digits, so the value differs from the real OTP:
        // "0420" gives "0421", and "9999" gives "0000".
        String wrong = String.format("%04d", (Integer.parseInt(lastOtp(contact)) + 1) % 10000);
        type(reset, R.id.et_otp, wrong);
        click(reset, R.id.btn_submit);
        assertEquals("OTP mismatched", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void logOutFromTheDrawerEndsOnTheLoginScreen() {
        DashBoardActivity dashboard = next(logIn(), DashBoardActivity.class);
        // The item reaches the dashboard as a drawer tap would; logging out finishes the dashboard
        // and starts the login screen.
        tapDrawer(dashboard, R.id.nav_logout);
        assertTrue(dashboard.isFinishing());
        assertFalse(session().isLoggedIn());
        LoginActivity login = next(dashboard, LoginActivity.class);
        // The login screen stays open because no session is stored any more, unlike the skip in
        // the first test.
        assertFalse(login.isFinishing());
    }
}
