/*
 * Tests the age gate. The judge call reports the local server's gate settings. The dialog that
 * ageGate opens depends on the window type. An answer that passes is stored and lets the next gate
 * pass with no dialog. Before each test, gate sets the server's window type, limit age and cooling
 * time and clears the stored answer. That keeps results from leaking between tests that share the
 * server's static settings.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.sdk.module.account.agegate.ui.widget.StringScrollPicker;

import g.channel.agegate.AgeConfirmDialog;
import g.channel.agegate.AgeGateNetworkErrorDialog;
import g.channel.agegate.DateSelectDialog;
import g.channel.agegate.DateSelectorDialog;
import g.channel.agegate.NotSatisfyAgeGateDialog;
import g.channel.agegate.YearSelectDialog;
import gameserver.AccountEndpoints;
import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The age gate: the server's judgement, and the dialog of its window type. */
public class AgeGateTest extends AccountTest {
    /** The server's gate, and no stored answer yet. */
    static void gate(int windowType, int coolingSeconds) {
        // The window type picks the dialog: 1 a date of birth, 2 an over/under age choice, 3 a
        // year of birth.
        AccountEndpoints.ageGateWindowType = windowType;
        AccountEndpoints.ageGateLimitAge = 18;
        AccountEndpoints.ageGateCoolingSeconds = coolingSeconds;
        // Clears any stored passing answer, which would otherwise make ageGate answer at once
        // without showing a dialog.
        api().modifyAgeGateStatus(false);
    }

    static AtomicReference<Boolean> ageGate() {
        // Holds null until the gate answers, so a test can tell "not answered yet" from false.
        AtomicReference<Boolean> result = new AtomicReference<>();
        api().ageGate(activity(), result::set);
        return result;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theServerJudgesTheGateAndANetworkFailureFailsWithMinus3000() throws Exception {
        awaitInit();
        // Cooling time 0, so the judge reports no cooling period.
        gate(2, 0);
        Answer<AgeGateResult> judged = new Answer<>();
        api().judgeAgeGate(judged);
        AgeGateResult result = judged.success();
        assertEquals(2, result.windowType);
        assertEquals(18, result.limitAge);
        assertFalse(result.isInCoolingPeriod);
        // The timestamp is in seconds, so the device clock is divided by 1000 before the two are
        // compared within a minute.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - result.currentTimestamp) < 60);
        GameServer.stop();
        try {
            Answer<AgeGateResult> offline = new Answer<>();
            api().judgeAgeGate(offline);
            // With the server stopped, the judge fails with -3000.
            assertEquals(-3000, offline.failure().code);
        } finally {
            GameServer.start(18080);
        }
    }

    @Test
    public void anAdultBirthDatePassesAndIsKeptSoTheNextGatePassesAtOnce() throws Exception {
        awaitInit();
        gate(1, 0);
        AtomicReference<Boolean> result = ageGate();
        Dialog dialog = nextDialog(null);
        assertTrue(dialog instanceof DateSelectDialog);
        assertEquals("Select your date of birth", text(dialog, R.id.tv_date_selector));
        // Continue stays disabled until a date is picked.
        assertFalse(dialog.findViewById(R.id.btn_continue).isEnabled());
        dialog.findViewById(R.id.tv_date_selector).performClick();
        DatePickerDialog picker = (DatePickerDialog) nextDialog(dialog);
        // DatePicker months start at 0, so this is 1 January 2000.
        picker.updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the picked date reaches the dialog's text before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01-01-2000", text(dialog, R.id.tv_date_selector));
        dialog.findViewById(R.id.btn_continue).performClick();
        assertTrue(result.get());
        // A passing answer is stored and reported by queryAgeGateStatus.
        assertTrue(api().queryAgeGateStatus());

        AtomicReference<Boolean> again = ageGate();
        assertTrue(again.get());
        // The second gate answers true at once and opens no dialog, so the latest dialog is still
        // the earlier picker.
        assertEquals(picker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBirthDateBefore1970PassesAndThePickerReopensOnIt() throws Exception {
        awaitInit();
        gate(1, 0);
        AtomicReference<Boolean> result = ageGate();
        Dialog dialog = nextDialog(null);
        dialog.findViewById(R.id.tv_date_selector).performClick();
        DatePickerDialog picker = (DatePickerDialog) nextDialog(dialog);
        // Month 4 is May. The year lies before 1970.
        picker.updateDate(1960, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_date_selector).performClick();
        // The reopened picker starts at the year chosen before, not at some default year.
        assertEquals(1960, ((DatePickerDialog) nextDialog(picker)).getDatePicker().getYear());
        dialog.findViewById(R.id.btn_continue).performClick();
        assertTrue(result.get());
    }

    @Test
    public void anUnderageAnswerMayBeEnteredOnceMoreThenFailsAndCoolsDown() throws Exception {
        awaitInit();
        gate(2, 0);
        AtomicReference<Boolean> result = ageGate();
        Dialog confirm = nextDialog(null);
        assertTrue(confirm instanceof AgeConfirmDialog);
        assertEquals("I am 18 or older", text(confirm, R.id.btn_over_age));
        confirm.findViewById(R.id.btn_below_age).performClick();
        // The first under-age answer opens a dialog that offers to enter the answer again.
        Dialog notSatisfied = nextDialog(confirm);
        assertTrue(notSatisfied instanceof NotSatisfyAgeGateDialog);
        assertEquals("Enter again", text(notSatisfied, R.id.btn_exit));
        notSatisfied.findViewById(R.id.btn_exit).performClick();
        Dialog again = nextDialog(notSatisfied);
        again.findViewById(R.id.btn_below_age).performClick();
        // A second under-age answer leaves only the Exit button.
        Dialog exit = nextDialog(again);
        assertEquals("Exit", text(exit, R.id.btn_exit));
        exit.findViewById(R.id.btn_exit).performClick();
        assertFalse(result.get());
        // A failed answer is not stored as a pass.
        assertFalse(api().queryAgeGateStatus());

        // One day of cooling, so the judge now reports the user as cooling down.
        AccountEndpoints.ageGateCoolingSeconds = 86400;
        Answer<AgeGateResult> judged = new Answer<>();
        api().judgeAgeGate(judged);
        assertTrue(judged.success().isInCoolingPeriod);
        AtomicReference<Boolean> cooling = ageGate();
        // During cooling, the gate goes straight to the not-satisfied dialog without asking again.
        // Passing exit makes sure this is a new dialog.
        Dialog refused = nextDialog(exit);
        assertTrue(refused instanceof NotSatisfyAgeGateDialog);
        refused.findViewById(R.id.btn_exit).performClick();
        assertFalse(cooling.get());
    }

    @Test
    public void anAdultBirthYearPasses() throws Exception {
        awaitInit();
        gate(3, 0);
        AtomicReference<Boolean> result = ageGate();
        Dialog dialog = nextDialog(null);
        assertTrue(dialog instanceof DateSelectorDialog);
        assertEquals("Select your year of birth", text(dialog, R.id.tv_date_selector));
        dialog.findViewById(R.id.tv_date_selector).performClick();
        Dialog years = nextDialog(dialog);
        assertTrue(years instanceof YearSelectDialog);
        ((StringScrollPicker) years.findViewById(R.id.np_year_select)).setCurrentSelectedItem("1990");
        years.findViewById(R.id.btn_ok).performClick();
        assertEquals("1990", text(dialog, R.id.tv_date_selector));
        dialog.findViewById(R.id.btn_continue).performClick();
        assertTrue(result.get());
    }

    @Test
    public void aFailedJudgeOffersToTryAgain() throws Exception {
        awaitInit();
        gate(2, 0);
        // The server is down when the gate's judge call runs, so the gate shows its network error
        // dialog.
        GameServer.stop();
        AtomicReference<Boolean> result;
        Dialog error;
        try {
            result = ageGate();
            error = nextDialog(null);
            assertTrue(error instanceof AgeGateNetworkErrorDialog);
        } finally {
            // Restarted before the retry, so trying again reaches the server.
            GameServer.start(18080);
        }
        error.findViewById(R.id.btn_try_again).performClick();
        Dialog confirm = nextDialog(error);
        // The retry judges again and gets window type 2, so the over/under age choice opens.
        assertTrue(confirm instanceof AgeConfirmDialog);
        confirm.findViewById(R.id.btn_over_age).performClick();
        assertTrue(result.get());
    }
}
