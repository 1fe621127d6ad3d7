/*
 * Tests the profile text screen reached from the own tab. It loads the intro, the speciality text
 * and the tags from the doctors row, with the tag list ending in an add cell. Tags are added
 * through a naming dialog and removed with each row's delete view. Saving writes infoDesc,
 * specDesc and the tags array to the server, then shows a toast and closes the screen. Both text
 * fields drive character counters, and a limit toast appears at 800 characters.
 */
package com.solrazo.chhd.module.home;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;
import com.solrazo.chhd.module.home.ui.activitys.IntroDescribeActivity;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProfileTest extends AppTest {

    @Test
    public void profileTextLoadsAddsAndDeletesTagsAndSavesOnTheServer() {
        IntroDescribeActivity profile = openProfile();
        RecyclerView tags = profile.findViewById(R.id.recyclerview);
        EditText intro = profile.findViewById(R.id.et_intro);
        EditText adept = profile.findViewById(R.id.tv_adept);
        // Four items means the three loaded tags plus the add cell.
        waitUntil(() -> tags.getAdapter().getItemCount() == 4);

        assertEquals("从事心内科临床工作二十余年，擅长心血管常见病、多发病的诊治。", intro.getText().toString());
        assertEquals("高血压、冠心病、糖尿病的诊治与慢病管理", adept.getText().toString());
        // The speciality counter shows the current length of the loaded text.
        assertEquals(String.valueOf(adept.length()), text(profile.getWindow().getDecorView(), R.id.tv_adept_count));
        assertEquals(List.of("高血压", "冠心病", "糖尿病"), labels(tags));

        // Row 3 is the add cell, and tapping it opens the naming dialog. The padded name comes
        // back trimmed as the fourth tag.
        row(tags, 3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_tpl_name)).setText(" 失眠 ");
        dialog.findViewById(R.id.tv_finish).performClick();
        assertEquals(List.of("高血压", "冠心病", "糖尿病", "失眠"), labels(tags));
        // Deleting at index 1 removes only the second tag, and the others keep their order.
        row(tags, 1).findViewById(R.id.tv_delete_tag).performClick();
        assertEquals(List.of("高血压", "糖尿病", "失眠"), labels(tags));

        // The intro is saved trimmed, and the speciality text is saved as typed.
        intro.setText(" 心内科医生 ");
        adept.setText("高血压");
        profile.findViewById(R.id.rl_title_right).performClick();
        waitUntil(profile::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject doctor = server().table("doctors").get(0);
        assertEquals("心内科医生", doctor.get("infoDesc").getAsString());
        assertEquals("高血压", doctor.get("specDesc").getAsString());
        List<String> saved = new ArrayList<>();
        // Each saved tag is an object whose specLabel holds the label, in the order shown on
        // screen.
        for (JsonElement tag : doctor.getAsJsonArray("tags")) {
            saved.add(tag.getAsJsonObject().get("specLabel").getAsString());
        }
        assertEquals(List.of("高血压", "糖尿病", "失眠"), saved);
    }

    @Test
    public void bothCountersFollowTheTextAndWarnFromEightHundred() {
        IntroDescribeActivity profile = openProfile();
        EditText intro = profile.findViewById(R.id.et_intro);
        waitUntil(() -> intro.length() > 0);
        // Toasts left from loading are cleared, so a count of 0 below shows that 799 characters
        // raise no warning.
        ShadowToast.reset();

        intro.setText(chars(799));
        assertEquals("799", text(profile.getWindow().getDecorView(), R.id.tv_intro_count));
        assertEquals(0, ShadowToast.shownToastCount());
        // Exactly 800 characters raises the limit toast, and the counter still reports the length.
        intro.setText(chars(800));
        assertEquals("800", text(profile.getWindow().getDecorView(), R.id.tv_intro_count));
        assertEquals("字数已达上限", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ((EditText) profile.findViewById(R.id.tv_adept)).setText(chars(800));
        assertEquals("800", text(profile.getWindow().getDecorView(), R.id.tv_adept_count));
        assertEquals("字数已达上限", ShadowToast.getTextOfLatestToast());
    }

    /** Home → my tab → profile text. */
    private static IntroDescribeActivity openProfile() {
        HomeActivity home = startHome("13800000001").get();
        // Running the looper completes the tab switch before the personal data entry is tapped.
        home.findViewById(R.id.ll_nav_own).performClick();
        ShadowLooper.idleMainLooper();
        return RecordsTest.open(home, R.id.ll_personal_data, IntroDescribeActivity.class);
    }

    private static String chars(int n) {
        // A char array of n zero characters is turned into n copies of one character. For example,
        // 3 gives a three-character string.
        return new String(new char[n]).replace('\0', '字');
    }

    /** The tag labels shown before the add cell, which must be last. */
    private static List<String> labels(RecyclerView tags) {
        List<String> out = new ArrayList<>();
        // The last index is the add cell. The loop stops before it, and the assertion confirms the
        // cell has no label view.
        int last = tags.getAdapter().getItemCount() - 1;
        for (int i = 0; i < last; i++) {
            out.add(text(row(tags, i), R.id.tv_tab));
        }
        assertNull(row(tags, last).findViewById(R.id.tv_tab));
        return out;
    }
}
