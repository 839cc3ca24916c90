/*
 * Checks the currency, time, date, day-comparison and phone-number helpers under chosen locales
 * and clock settings. The tests change the default locale, and it is put back after each one so
 * later tests start with the original.
 */
package via.rider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import via.rider.RiderTestRunner;

@RunWith(RiderTestRunner.class)
public class FormattersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void amountsInCentsShowTheLocalesWayOrInTheServersCurrency() {
        Locale.setDefault(Locale.UK);
        // 2100 cents becomes 21.00 and 5 cents becomes 0.05, with no currency sign when no
        // currency code is given.
        assertEquals("21.00", CurrencyFormatter.formatCents(2100));
        assertEquals("0.05", CurrencyFormatter.formatCents(5));
        Locale.setDefault(Locale.US);
        // With a currency code, that currency's sign appears even though the locale is the US one.
        assertEquals("£21.00", CurrencyFormatter.formatCents(2100, "GBP"));
    }

    @Test
    public void timesFollowTheDeviceClockAndDaysCompareByCalendarDay() {
        Locale.setDefault(Locale.US);
        Date start = new GregorianCalendar(2024, Calendar.DECEMBER, 31, 22, 0).getTime();
        Date end = new GregorianCalendar(2024, Calendar.DECEMBER, 31, 22, 30).getTime();
        // The system 12/24 setting picks the format: "24" gives 22:00 and "12" gives 10:00 PM for
        // the same instant.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("22:00 - 22:30", DateFormatter.formatTimeRange(start, end));
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        // A regex is used because the gap before PM may be any whitespace character, not only a
        // plain space.
        assertTrue(DateFormatter.formatTimeRange(start, end).matches("10:00\\sPM - 10:30\\sPM"));
        // formatDate takes seconds, so the milliseconds are divided by 1000.0.
        assertEquals("Dec 31, 2024", DateFormatter.formatDate(start.getTime() / 1000.0));

        // Ten past midnight is only 1 hour 40 minutes after end, yet it falls on another calendar
        // day. The day checks therefore treat it as later and not the same day.
        Date newYear = new GregorianCalendar(2025, Calendar.JANUARY, 1, 0, 10).getTime();
        assertTrue(DateFormatter.isEarlierDay(end, newYear));
        assertTrue(DateFormatter.isLaterDay(newYear, end));
        assertTrue(DateFormatter.isSameDay(start, end));
        assertFalse(DateFormatter.isSameDay(end, newYear));
        assertFalse(DateFormatter.isSameDay(null, end));
    }

    @Test
    public void phoneNumbersAreWrittenForTheServerAndTheirCountryFound() {
        assertEquals("+447624000001", CountryUtils.normalizePhoneNumber("+44" + "7624 000001"));
        assertEquals("+447624000001", CountryUtils.formatPhoneNumber("447624000001"));
        assertEquals("7624000001", CountryUtils.formatLocalNumber(" 7624-000 001"));
        assertEquals("not a number", CountryUtils.normalizePhoneNumber("not a number"));
        assertEquals("GB", CountryUtils.getCountryByPhoneCode(context, "+44").getIso());
        assertEquals("+1", CountryUtils.getCountryByIso(context, "us").getPhoneCode());
    }
}
