/*
 * Covers a doctor's list of patient evaluations and the appeal screen opened from one of its rows.
 * openEvaluations reaches the list through Home's own tab. Tests then read rows, open an appeal,
 * type into its counted text box and feed pictures through pick, which answers the picker request
 * that the grid's add cell starts. png gives every generated picture different bytes. stored reads
 * the server's object map by reflection, so uploads can be compared as a set of Base64 strings
 * against the chosen files.
 */
package com.solrazo.chhd.module.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.p.lib.util.DateUtil;
import com.solrazo.chhd.module.home.ui.activitys.AppealActivity;
import com.solrazo.chhd.module.home.ui.activitys.EvaluateActivity;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;
import com.solrazo.chhd.stubserver.StubServer;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class AppealTest extends AppTest {

    @Test
    public void evaluationsShowTheMaskedNameStarsAndDateAndOpenTheAppeal() {
        EvaluateActivity evaluations = openEvaluations();
        RecyclerView list = evaluations.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        View first = row(list, 0);
        assertEquals("*静", text(first, R.id.tv_patient_name));
        assertEquals("★★★★★", stars(first));
        assertEquals("医生很耐心，解答得很详细。", text(first, R.id.tv_evaluate_content));
        // The expected date comes from the server's first evaluation row, put through the same
        // formatter, so the check follows whatever createTime the server holds.
        assertEquals(DateUtil.getStringByFormat(server().table("evaluations").get(0).get("createTime").getAsString(),
                DateUtil.dateFormatYMD), text(first, R.id.tv_time));
        assertEquals("*婷", text(row(list, 3), R.id.tv_patient_name));
        // Row 3 shows three filled and two empty stars; stars joins the characters of the rating
        // bar's child text views.
        assertEquals("★★★☆☆", stars(row(list, 3)));

        row(list, 3).findViewById(R.id.tv_appeal).performClick();
        assertEquals(AppealActivity.class.getName(), shadowOf(evaluations).getNextStartedActivity().getComponent().getClassName());

        // After a pull-to-refresh and a further scroll the count must again be 10, not grown by
        // duplicate or extra rows.
        RecordsTest.swipe(evaluations.findViewById(R.id.refreshLayout), list, 300);
        list.scrollBy(0, 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void appealCountsTheTextAndStoresUpToNinePickedPicturesOnSubmit() throws Exception {
        EvaluateActivity evaluations = openEvaluations();
        RecyclerView list = evaluations.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        row(list, 0).findViewById(R.id.tv_appeal).performClick();
        // Built from the intent that the appeal tap started, so the screen receives that row's
        // extras.
        AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class, shadowOf(evaluations).getNextStartedActivity()).setup().get();

        EditText content = appeal.findViewById(R.id.edit_content);
        content.setText("评价与事实不符");
        // The counter shows the length of the text, 7 characters here.
        assertEquals("7", text(appeal.getWindow().getDecorView(), R.id.tv_intro_count));

        RecyclerView grid = appeal.findViewById(R.id.recyclerview);
        // Eleven files, two more than the grid accepts.
        File[] pictures = new File[11];
        for (int i = 0; i < pictures.length; i++) {
            pictures[i] = png(appeal, i);
        }
        pick(appeal, grid, pictures, 0, 2);
        // Two pictures plus the add cell make three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        pick(appeal, grid, pictures, 2, 11);
        // Offering nine more (pictures 2 to 10) would make eleven pictures, but the grid stops at
        // nine items, all pictures, with no add cell left; the next lines confirm this.
        assertEquals(9, grid.getAdapter().getItemCount());
        // Tapping the last item must no longer open the picker; the loop drains every started
        // intent and checks that none is a content request.
        row(grid, 8).findViewById(R.id.iv_img).performClick();
        for (Intent i; (i = shadowOf(appeal).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_GET_CONTENT, i.getAction());
        }

        // 200 copies of one character: the counter reads 200 and tapping tv_info brings the limit
        // toast.
        content.setText(new String(new char[200]).replace('\0', '字'));
        assertEquals("200", text(appeal.getWindow().getDecorView(), R.id.tv_intro_count));
        appeal.findViewById(R.id.tv_info).performClick();
        assertEquals("字数已达上限", ShadowToast.getTextOfLatestToast());

        // Only the first nine files are expected; pictures 9 and 10 fell beyond the cap.
        Set<String> expected = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            expected.add(Base64.getEncoder().encodeToString(Files.readAllBytes(pictures[i].toPath())));
        }
        // Uploads finish asynchronously, hence the wait before comparing contents.
        waitUntil(() -> stored().size() == 9);
        assertEquals(expected, stored());
    }

    /** Home → my tab → patient evaluations. */
    private static EvaluateActivity openEvaluations() {
        HomeActivity home = startHome("13800000001").get();
        home.findViewById(R.id.ll_nav_own).performClick();
        ShadowLooper.idleMainLooper();
        return RecordsTest.open(home, R.id.ll_patient_evaluate, EvaluateActivity.class);
    }

    /** Taps the grid's add cell and answers the picker with pictures[from..to). */
    private static void pick(Activity appeal, RecyclerView grid, File[] pictures, int from, int to) {
        // While the grid has room, its last item is the add cell.
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.iv_img).performClick();
        Intent request = shadowOf(appeal).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The clip has an empty label; the first URI seeds it and the rest are appended, so
        // from=2, to=11 yields pictures[2] through pictures[10], nine URIs.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(pictures[from]));
        for (int i = from + 1; i < to; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        // The clip is delivered as the OK answer to the picker request, then idling runs the
        // screen's result handling on the main looper.
        shadowOf(appeal).receiveResult(request, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
    }

    private static File png(Activity context, int shade) throws Exception {
        // Only pixel (0,0) varies, with a red value of shade*20, so shade 10 gives 200 and each of
        // the 11 shades (0 to 200) yields different bytes.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, new Color(shade * 20, 0, 0).getRGB());
        File file = new File(context.getFilesDir(), "picked" + shade + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private static String stars(View row) {
        ViewGroup bar = row.findViewById(R.id.ratingbar_evaluate);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            sb.append(((TextView) bar.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /** The pictures the server holds under the app's upload folder. */
    @SuppressWarnings("unchecked")
    private static Set<String> stored() throws Exception {
        Field objects = StubServer.class.getDeclaredField("objects");
        objects.setAccessible(true);
        Set<String> out = new HashSet<>();
        // The map is read while holding the server object's lock.
        synchronized (server()) {
            // Byte arrays compare by identity, so each value is Base64-encoded to let the set
            // compare contents; only keys under the app's upload prefix count.
            for (Map.Entry<String, byte[]> o : ((Map<String, byte[]>) objects.get(server())).entrySet()) {
                if (o.getKey().startsWith("/clouds-hospital/android/")) {
                    out.add(Base64.getEncoder().encodeToString(o.getValue()));
                }
            }
        }
        return out;
    }
}
