/*
 * Unit checks for several library and app helpers, run under Robolectric: IM event filtering and
 * online state codes, the snap-chat attachment's JSON, counting nights between dates, number
 * formatting and parsing, supported-language lookup, the Glide image loader, the tab fragment
 * cache, and stored search records. The fragment and search-record checks work through static
 * state that persists between calls, so each of those tests resets it through the helpers' own
 * remove, destroy and delete calls.
 */
package com.p.lib.util;

import android.os.LocaleList;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.heartware.sh.commonlib.R;
import com.netease.nimlib.sdk.event.model.Event;
import com.p.lib.app.fragments.BaseFragment;
import com.p.lib.im.event.EventFilter;
import com.p.lib.im.event.OnlineStateCode;
import com.p.lib.im.session.extension.SnapChatAttachment;
import com.p.lib.util.language.SupportLanguageUtil;
import com.solrazo.chhd.module.home.common.FragmentFactory;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.fragments.nav.OwnFragment;
import com.solrazo.chhd.module.home.ui.fragments.nav.RoomFragment;
import com.solrazo.chhd.module.home.ui.fragments.nav.VisitFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void imEventsDropOnlyOlderOnesOfTheSamePublisherAndStateCodesMapBothWays() {
        EventFilter filter = EventFilter.getInstance();
        // The filter keeps only the newest events of each type and publisher, keeps ties at the
        // same time, and keeps input order. Events with no publisher are grouped too, so
        // noPublisherOlder (5 < 10) is dropped just like older (90 < 100).
        Event newest = new Event(1, "doc7", 100), older = new Event(1, "doc7", 90), same = new Event(1, "doc7", 100),
                other = new Event(1, "doc8", 50), otherType = new Event(2, "doc7", 80),
                noPublisher = new Event(3, null, 10), noPublisherOlder = new Event(3, null, 5);
        assertEquals(Arrays.asList(newest, same, other, otherType, noPublisher),
                filter.filterOlderEvent(Arrays.asList(newest, older, same, other, otherType, noPublisher, noPublisherOlder)));
        Event later = new Event(1, "doc7", 101);
        // An older event is dropped even when it comes before the newer one, so each event is
        // compared with its whole group, not only with earlier items.
        assertEquals(Arrays.asList(later), filter.filterOlderEvent(Arrays.asList(new Event(1, "doc7", 99), later)));
        // An empty input gives null rather than an empty list.
        assertNull(filter.filterOlderEvent(new ArrayList<Event>()));

        for (OnlineStateCode code : OnlineStateCode.values()) {
            assertSame(code, OnlineStateCode.getOnlineStateCode(code.getValue()));
        }
        // 3 is not the value of any code, so the lookup gives null.
        assertNull(OnlineStateCode.getOnlineStateCode(3));
    }

    @Test
    public void snapChatAttachmentPacksItsFileAndLeavesThePathOutWhenSent() {
        JSONObject file = JSON.parseObject("{\"path\":\"/sdcard/a.jpg\",\"md5\":\"abc\",\"url\":\"http://x/a.jpg\",\"size\":2048}");
        SnapChatAttachment attachment = new SnapChatAttachment(file);
        // toJson(false) keeps the whole file object under "data", with type 2. toJson(true) below
        // leaves out only "path".
        JSONObject kept = JSON.parseObject(attachment.toJson(false));
        assertEquals(2, kept.getIntValue("type"));
        assertEquals(file, kept.getJSONObject("data"));
        JSONObject sent = JSON.parseObject(attachment.toJson(true));
        file.remove("path");
        assertEquals(file, sent.getJSONObject("data"));

        JSONObject bare = JSON.parseObject(new SnapChatAttachment(JSON.parseObject("{\"url\":\"http://x/b.jpg\"}")).toJson(false));
        // A missing size is written as 0, and absent fields such as md5 stay absent.
        assertEquals(JSON.parseObject("{\"url\":\"http://x/b.jpg\",\"size\":0}"), bare.getJSONObject("data"));
    }

    private static Calendar at(String zone, int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zone));
        // clear() zeroes minutes, seconds and milliseconds, which set() below does not touch.
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        // Calendar recomputes its fields lazily; this forces the time to be computed now, in the
        // given zone.
        c.getTimeInMillis();
        return c;
    }

    @Test
    public void nightsCountBeijingCalendarDaysAcrossYears() {
        // Only two hours apart, but across the new-year midnight, which counts as one night.
        assertEquals(1, CalendarUtil.getNightCount(at("GMT+8", 2023, 12, 31, 23), at("GMT+8", 2024, 1, 1, 1)));
        assertEquals(1, CalendarUtil.getNightCount(at("GMT+8", 2024, 12, 31, 12), at("GMT+8", 2025, 1, 1, 12)));
        // 365 nights to 1 June 2024 plus 366 more, since that span includes 29 Feb 2025's absence
        // and 2024's leap day before it, giving 731.
        assertEquals(731, CalendarUtil.getNightCount(at("GMT+8", 2023, 6, 1, 12), at("GMT+8", 2025, 6, 1, 12)));
        // 17:00 and 23:00 UTC on 28 Feb 2024 are 01:00 and 07:00 on 29 Feb in Beijing.
        assertEquals(0, CalendarUtil.getNightCount(at("UTC", 2024, 2, 28, 17), at("UTC", 2024, 2, 28, 23)));
        // 15:00 UTC is 23:00 on 28 Feb in Beijing and 17:00 UTC is 01:00 on 29 Feb, so one Beijing
        // midnight lies between them.
        assertEquals(1, CalendarUtil.getNightCount(at("UTC", 2024, 2, 28, 15), at("UTC", 2024, 2, 28, 17)));
    }

    @Test
    public void numbersFormatWithGroupingAndParseToZeroWhenInvalid() {
        assertEquals("1,234,567", NumberFormatUtils.formatNumber(1234567, NumberFormatUtils.DF_NDP));
        assertEquals("1,234.5", NumberFormatUtils.formatNumber(1234.5f, NumberFormatUtils.DF_DP1));
        assertEquals("1,234,567.89", NumberFormatUtils.formatNumber(1234567.891, NumberFormatUtils.DF_DP2));
        // DF_DP2 always shows two decimals, even when the second one is zero.
        assertEquals("0.50", NumberFormatUtils.formatNumber(0.5, NumberFormatUtils.DF_DP2));
        assertEquals(42, NumberFormatUtils.parseInt("42"));
        // A decimal string is not a valid int, so parseInt falls back to 0, as it does for null.
        assertEquals(0, NumberFormatUtils.parseInt("4.2"));
        assertEquals(0, NumberFormatUtils.parseInt(null));
        assertEquals(0, NumberFormatUtils.parseDouble("abc"), 0);
    }

    @Test
    public void languagesOutsideTheSupportedOnesFallBackToTheSystemLanguage() {
        assertTrue(SupportLanguageUtil.isSupportLanguage("en"));
        assertTrue(SupportLanguageUtil.isSupportLanguage("zh"));
        // Matching is case-sensitive, and null is unsupported rather than an error.
        assertFalse(SupportLanguageUtil.isSupportLanguage("EN"));
        assertFalse(SupportLanguageUtil.isSupportLanguage(null));
        assertEquals(Locale.SIMPLIFIED_CHINESE, SupportLanguageUtil.getSupportLanguage("zh"));
        // An unsupported code falls back to the first locale in the default locale list.
        assertEquals(LocaleList.getDefault().get(0), SupportLanguageUtil.getSupportLanguage("fr"));
    }

    @Test
    public void glideLoaderShowsThePictureAndTheGivenPlaceholderAndErrorPictures() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlideImageLoader loader = new GlideImageLoader(activity);
        ImageView picture = new ImageView(activity), failing = new ImageView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(picture, 100, 100);
        root.addView(failing, 100, 100);
        activity.setContentView(root);
        loader.loadImage(R.mipmap.perch_bill, picture);
        loader.loadImage(new File(activity.getCacheDir(), "missing.png"), R.mipmap.perch_message, R.mipmap.perch_visit, failing);
        // The placeholder (the third argument) is shown at once. The error picture (the second
        // argument) replaces it only after the missing file fails to load.
        assertEquals(R.mipmap.perch_visit, shadowOf(failing.getDrawable()).getCreatedFromResId());
        // Loads finish off the main thread, so the loop keeps idling the main looper until both
        // results appear or ten seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while ((picture.getDrawable() == null || shadowOf(failing.getDrawable()).getCreatedFromResId() != R.mipmap.perch_message)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(picture.getDrawable() != null);
        assertEquals(R.mipmap.perch_message, shadowOf(failing.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fragmentFactoryKeepsOneFragmentPerTabUntilRemoved() {
        // Positions 0, 1 and 2 give the room, visit and own fragments, and each is cached until it
        // is removed.
        BaseFragment room = FragmentFactory.createFragment(0);
        assertTrue(room instanceof RoomFragment);
        assertSame(room, FragmentFactory.createFragment(0));
        BaseFragment visit = FragmentFactory.createFragment(1);
        assertTrue(visit instanceof VisitFragment);
        assertTrue(FragmentFactory.createFragment(2) instanceof OwnFragment);
        // removeFragment drops only position 1; onDestroy below clears every cached tab.
        FragmentFactory.removeFragment(1);
        assertNotSame(visit, FragmentFactory.createFragment(1));
        assertSame(room, FragmentFactory.createFragment(0));
        FragmentFactory.onDestroy();
        assertNotSame(room, FragmentFactory.createFragment(0));
    }

    @Test
    public void searchRecordsAreKeptInOrderUntilDeleted() {
        HomeApplication.addSearchRecord("阿莫西林");
        HomeApplication.addSearchRecord("布洛芬");
        // Duplicates are kept, and each record is appended in the order added.
        HomeApplication.addSearchRecord("阿莫西林");
        assertEquals(Arrays.asList("阿莫西林", "布洛芬", "阿莫西林"), HomeApplication.getSearchRecord());
        HomeApplication.deleteSearchRecord();
        // After deletion the list is empty rather than null, and new records start again from
        // there.
        assertEquals(new ArrayList<String>(), HomeApplication.getSearchRecord());
        HomeApplication.addSearchRecord("布洛芬");
        assertEquals(Arrays.asList("布洛芬"), HomeApplication.getSearchRecord());
    }
}
