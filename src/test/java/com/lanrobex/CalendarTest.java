/*
 * Drives the calendar job kind through the app's screens, against a CompanyServer loaded from the
 * seed file. Each test logs in, opens the "My calendar" cabinet and pages with the arrow buttons
 * to a fixed month, then reads the month grid and the day list. The helpers share one path:
 * calendar reaches and waits for the month, cell lets the grid redraw and finds a day's view, and
 * titles reads the entry labels in that view. setUp switches the default time zone before the
 * server and device start, and tearDown puts it back after the server stops.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubs.CompanyServer;

/** The calendar job kind: CalendarAdapter's month grid, month paging, a day's list and its entries. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	private CompanyServer server;
	/**
	 * Captured when the instance is built, before setUp replaces the default. JUnit builds a new
	 * instance for each test, so each test restores the zone it found.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		// Must run before the server and device start, so every date they compute uses UTC and the
		// seeded entries land on the days the tests assert.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));	// the phone's zone: the seeded entries' days are UTC days
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
		// Restored after the server stops, so zone-dependent code in later test classes sees the
		// machine's own zone.
		TimeZone.setDefault(zone);
	}

	/** Alice's "My calendar" open on the month year-month (1-based), reached with the arrows from this month. */
	private Main_Cabinet_list calendar(int year, int month) throws InterruptedException {
		Main_Cabinet_list screen = CabinetsTest.open(server, "alice", "alice123", "Calendar");
		CabinetsTest.tapCabinet(screen, "My calendar", false);
		GregorianCalendar now = new GregorianCalendar();
		// Counts months as year*12 plus a zero-based month; the parameter is 1-based, hence month
		// - 1. For example, from March 2025 (MONTH 2) to 2026-12: (2026*12+11) - (2025*12+2) =
		// 24323 - 24302 = 21 presses of next.
		int steps = (year * 12 + month - 1) - (now.get(GregorianCalendar.YEAR) * 12 + now.get(GregorianCalendar.MONTH));
		for (int i = 0; i < Math.abs(steps); i++) {
			// The sign of steps picks the button; zero steps presses nothing and stays on the
			// current month.
			screen.findViewById(steps < 0 ? R.id.calendar_prev_button : R.id.calendar_next_button).performClick();
		}
		String shown = String.format("%04d.%02d", year, month);
		// The header shows the month as "yyyy.MM", e.g. "2026.12". Waiting for it confirms the
		// last press took effect; settle then lets that month's entry load finish.
		Device.waitFor(() -> shown.equals(text(screen, R.id.calendar_month_textview)));
		Device.settle();
		return screen;
	}

	private static String text(Main_Cabinet_list screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The month's cell of this day (not a greyed day of the months around it), as the next frame draws it. */
	private static View cell(Main_Cabinet_list screen, String day) {
		// Runs the main looper 20 ms ahead so posted layout and draw work is done before the
		// grid's children are read; otherwise they can still show the previous month.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		GridView grid = screen.findViewById(R.id.calendar_gridview);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView date = grid.getChildAt(i).findViewById(R.id.date);
			// A day number can appear twice in the grid, once as a day of a neighbouring month.
			// Cells whose date text is white are skipped, so only the month's own day matches.
			if (day.equals(date.getText().toString()) && date.getCurrentTextColor() != android.graphics.Color.WHITE) return grid.getChildAt(i);
		}
		throw new AssertionError("no day " + day);
	}

	/** The entry titles the grid shows in the month's cell of this day. */
	private static List<String> titles(Main_Cabinet_list screen, String day) {
		ViewGroup cell = (ViewGroup) cell(screen, day);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < cell.getChildCount(); i++) {
			// Only children tagged "DELETE" are counted as entry titles; the date and any other
			// views in the cell are left out.
			if ("DELETE".equals(cell.getChildAt(i).getTag())) titles.add(((TextView) cell.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	@Test
	public void theMonthGridShowsItsEntriesAndTheNextAndPreviousMonthsLoadTheirs() throws Exception {
		Main_Cabinet_list screen = calendar(2026, 12);
		assertTrue(screen.findViewById(R.id.calendar_gridview).isShown());
		Device.waitFor(() -> titles(screen, "18").equals(List.of("Design review")));

		screen.findViewById(R.id.calendar_next_button).performClick();
		Device.waitFor(() -> "2027.01".equals(text(screen, R.id.calendar_month_textview)) && titles(screen, "5").equals(List.of("Year planning")));
		// The 18th of January shows nothing, so December's titles are not carried over when the
		// grid is reused for the next month.
		assertEquals(List.of(), titles(screen, "18"));

		screen.findViewById(R.id.calendar_prev_button).performClick();
		// Two presses back from 2027.01 lead to 2026.11.
		screen.findViewById(R.id.calendar_prev_button).performClick();
		// an entry of two days shows on both
		Device.waitFor(() -> "2026.11".equals(text(screen, R.id.calendar_month_textview)) && titles(screen, "20").equals(List.of("Trade fair")));
		assertEquals(List.of("Trade fair"), titles(screen, "21"));
		// The entry covers the 20th and the 21st only; the day after stays empty.
		assertEquals(List.of(), titles(screen, "22"));
	}

	@Test
	public void aDayWithMoreEntriesThanItsCellFitsShowsTheirCountWhichTheNextMonthsCellsDoNotKeep() throws Exception {
		Map<String, Object> review = server.table("contents").stream().filter(c -> "Design review".equals(c.get("contentsTitle"))).findFirst().get();
		// Adds three copies of the seeded review on the same day, with keys 50095, 50096 and 50097
		// and distinct titles. The 18th then holds four entries, and the test waits for the cell's
		// extra-count label to show.
		for (long key = 50095; key < 50098; key++) {
			Map<String, Object> more = new HashMap<>(review);
			more.put("contentsKey", key);
			more.put("contentsTitle", "Review " + key);
			server.table("contents").add(more);
		}
		Main_Cabinet_list screen = calendar(2026, 12);
		Device.waitFor(() -> cell(screen, "18").findViewById(R.id.date_plus_textview).isShown());

		screen.findViewById(R.id.calendar_next_button).performClick();
		Device.waitFor(() -> "2027.01".equals(text(screen, R.id.calendar_month_textview)) && titles(screen, "5").equals(List.of("Year planning")));
		GridView grid = screen.findViewById(R.id.calendar_gridview);
		// After paging, every cell's count label must be hidden, including the cell now standing
		// where the 18th was.
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertFalse(grid.getChildAt(i).findViewById(R.id.date_plus_textview).isShown());
		}
	}

	@Test
	public void aDayCellOpensItsListWhoseEntryOpensItsDetailAndWriteStartsAnEntryForThatDay() throws Exception {
		Main_Cabinet_list screen = calendar(2026, 12);
		GridView grid = screen.findViewById(R.id.calendar_gridview);
		View day = cell(screen, "18");
		// The click passes the cell's child index as its position, which is how the grid reports
		// which day was tapped.
		grid.performItemClick(day, grid.indexOfChild(day), 0);
		ListView dayList = screen.findViewById(R.id.calendar_day_listview);
		Device.waitFor(() -> dayList.isShown() && dayList.getAdapter().getCount() == 1);
		// The title bar shows the chosen day in ISO form, and the header must still fit with that
		// text.
		assertEquals("2026-12-18", text(screen, R.id.cabinet_title_textview));
		DocumentsTest.assertHeaderFits(screen);
		assertEquals("Design review", ((ScheduleAdapter) dayList.getAdapter()).getMobContents(0).getContentsTitle());

		dayList.performItemClick(dayList.getChildAt(0), 0, 0);
		assertTrue(screen.findViewById(R.id.contents_detail_layout).isShown());
		// The detail web view's URL carries the job kind, cabinet key and contents key of the
		// tapped entry.
		assertTrue(shadowOf((android.webkit.WebView) screen.findViewById(R.id.contents_detail_header_webview)).getLastLoadedUrl()
				.contains("jobkindId=CALE&cabinetKey=5140&contentsKey=50050"));
		Device.settle();

		screen.findViewById(R.id.cabinet_back_imageview).performClick();	// the detail closes, the day's list stays
		assertTrue(dayList.isShown());
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Intent compose = Device.started(screen);
		assertEquals(Compose_Contents.class.getName(), compose.getComponent().getClassName());
		// The write screen receives status "M", the job kind and the selected day, so the new
		// entry starts on that date.
		assertEquals("M", compose.getStringExtra("status"));
		assertEquals("CALE", compose.getStringExtra("jobkindId"));
		assertEquals("2026-12-18", compose.getStringExtra("selectDay"));

		// A second back closes the day list as well, going back one level at a time.
		screen.findViewById(R.id.cabinet_back_imageview).performClick();	// the day's list closes: the grid again
		assertTrue(!dayList.isShown() && grid.isShown());
	}
}
