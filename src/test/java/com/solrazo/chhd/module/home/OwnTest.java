/*
 * Covers the own tab: the doctor header, the screens its entries open, changing the avatar from
 * the gallery or the camera, and logout. The avatar tests hand back a file holding the PNG bytes
 * as the pick or capture result. They wait for the upload to reach the fake server's object store
 * and the doctors row. The gallery test then checks that the new URL shows up on the current user,
 * in Glide's last request, in a broadcast and on the room tab. The logout test checks that the
 * user, the token, the IM cache and the IM login are cleared and that the login screen is started.
 */
package com.solrazo.chhd.module.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.p.lib.app.BaseApplication;
import com.p.lib.im.session.DemoCache;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.BillActivity;
import com.solrazo.chhd.module.home.ui.activitys.EvaluateActivity;
import com.solrazo.chhd.module.home.ui.activitys.HistoryRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.IntroDescribeActivity;
import com.solrazo.chhd.module.home.ui.activitys.ServicePriceActivity;
import com.solrazo.chhd.module.user.ui.activitys.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnTest extends HomeTest {
    /**
     * Fixed image bytes written into the picked or captured file. The object stored on the server
     * must equal them byte for byte.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    @Test
    public void showsTheDoctorAndOpensItsLinks() {
        openTab(R.id.ll_nav_own);
        assertEquals("李明", text(R.id.tv_name));
        assertEquals("主任医师", text(R.id.tv_name_title));
        assertEquals("128", text(R.id.tv_inquiry_count));
        assertEquals("4.8", text(R.id.tv_score));
        // Each opened call consumes the intent it reads, so every assertion sees only the start
        // caused by its own tap.
        assertEquals(HistoryRecipeActivity.class.getName(), opened(R.id.ll_history_recipe));
        assertEquals(ServicePriceActivity.class.getName(), opened(R.id.ll_service_price));
        assertEquals(BillActivity.class.getName(), opened(R.id.ll_order));
        assertEquals(EvaluateActivity.class.getName(), opened(R.id.ll_patient_evaluate));
        assertEquals(IntroDescribeActivity.class.getName(), opened(R.id.ll_personal_data));
    }

    @Test
    public void pickedAvatarIsStoredRecordedAndShownOnBothTabs() throws Exception {
        openTab(R.id.ll_nav_own);
        tap(R.id.iv_head);
        // The action sheet lists the camera entry first and the album entry second.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_content);
        assertEquals("相机", ((TextView) sheet.getChildAt(0)).getText().toString());
        assertEquals("从相册选取", ((TextView) sheet.getChildAt(1)).getText().toString());
        sheet.getChildAt(1).performClick();
        // The album pick is started for a result with ACTION_GET_CONTENT. Its intent is kept so
        // the result can be matched to it.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), PNG);
        // The picked image comes back as a file Uri in the result data, the same way a gallery
        // would answer.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload runs asynchronously. The URL only gains the "/android/" path, checked in full
        // just below, once the upload has finished.
        waitUntil(() -> HomeApplication.getCurrentUser().getHeadPhoto().contains("/android/"));
        String url = HomeApplication.getCurrentUser().getHeadPhoto();
        assertEquals(url, serverRow("doctors", 1).get("headPhoto").getAsString());
        assertTrue(url.startsWith(server().url() + "/clouds-hospital/android/"));
        // The object key is the URL with the server's base address removed.
        assertArrayEquals(PNG, server().object(url.substring(server().url().length())));
        assertEquals(url, glideModel(home.findViewById(R.id.iv_head)));
        // The first broadcast carries the new URL under headUrl. The room tab then shows the same
        // image, which the next two steps check.
        Intent update = shadowOf(home.getApplication()).getBroadcastIntents().get(0);
        assertEquals("action_update_head", update.getAction());
        assertEquals(url, update.getStringExtra("headUrl"));
        tap(R.id.ll_nav_room);
        assertEquals(url, glideModel(home.findViewById(R.id.iv_head)));
    }

    @Test
    public void avatarFromTheCameraIsStoredAndRecorded() throws Exception {
        openTab(R.id.ll_nav_own);
        tap(R.id.iv_head);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_content)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera intent names its output Uri in EXTRA_OUTPUT. The test writes the image there
        // itself and answers with null data, so the app has to read the file at the Uri it chose.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), PNG);
        shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Progress is watched on the doctors row here, because this test does not read the current
        // user.
        waitUntil(() -> serverRow("doctors", 1).get("headPhoto").getAsString().contains("/android/"));
        String url = serverRow("doctors", 1).get("headPhoto").getAsString();
        assertArrayEquals(PNG, server().object(url.substring(server().url().length())));
    }

    @Test
    public void logoutReturnsToLoginForGood() {
        openTab(R.id.ll_nav_own);
        // A live IM login is needed, so that logout has an IM session to end and the account check
        // below means something.
        NIMClient.getService(AuthService.class).login(new LoginInfo("doc1", "doc1-im-token"));
        tap(R.id.ll_logout);
        waitUntil(() -> home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(BaseApplication.getCurrentUser());
        assertEquals("", BaseApplication.getToken());
        assertNull(DemoCache.getAccount());
        assertNull(NIMClient.getService(AuthService.class).getAccount());
        // Starting the app again with LoginActivity expected shows that the signed-out state
        // persists.
        startApp(LoginActivity.class);
    }
}
