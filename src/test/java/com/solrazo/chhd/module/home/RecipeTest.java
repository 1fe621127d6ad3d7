/*
 * Static helpers here, shared with FindDrugTest, walk doctor 1 from Home into a consultation chat
 * and on to the prescription screen. Each later screen is built by hand from the intent the
 * previous screen started, found with next, and its answer goes back through receiveResult. The
 * chat is kept in a static field, so a test can still use its buttons after the prescription
 * closes. The tests check what submitting writes to the fake server's prescriptions and templates
 * tables, the order of the validation toasts, the five-drug cap, template saving and loading, and
 * row views after a deletion.
 */
package com.solrazo.chhd.module.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.p.lib.app.BaseApplication;
import com.solrazo.chhd.module.home.adapter.InquiryPersonAdapter;
import com.solrazo.chhd.module.home.ui.activitys.CreateRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.DrugTemplateActivity;
import com.solrazo.chhd.module.home.ui.activitys.FindDrugActivity;
import com.solrazo.chhd.module.home.ui.activitys.HistoryUserRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;
import com.solrazo.chhd.module.home.ui.activitys.P2PActivity;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The prescription screen reached from the chat: patient, drugs, templates, submit against the server. */
public class RecipeTest extends AppTest {

    /**
     * Set by every openRecipe call. The history test later uses it to open the patient's past
     * prescriptions from the same chat.
     */
    static P2PActivity chat;

    /** Doctor 1 from Home's current consultations into the chat with this patient, then "开处方". */
    static CreateRecipeActivity openRecipe(String patient) {
        HomeActivity home = startHome("13800000001").get();
        // The consultation list is only looked for after the signed-in user has loaded with dType
        // 1.
        waitUntil(() -> BaseApplication.getCurrentUser().getdType() == 1);
        // The list is located by its adapter type anywhere under the decor view, and its two
        // consultations must be loaded before a row is chosen by name.
        RecyclerView list = find(home.getWindow().getDecorView(), InquiryPersonAdapter.class);
        waitUntil(() -> count(list) == 2);
        for (int i = 0; i < 2; i++) {
            if (patient.equals(text(row(list, i), R.id.tv_name))) row(list, i).performClick();
        }
        // The clicked row starts P2PActivity. next finds that intent among the application's
        // starts, and the chat is built from it.
        chat = Robolectric.buildActivity(P2PActivity.class, next(P2PActivity.class)).setup().get();
        chat.findViewById(R.id.ll_write_case).performClick();
        CreateRecipeActivity recipe = Robolectric.buildActivity(CreateRecipeActivity.class,
                next(CreateRecipeActivity.class)).setup().get();
        // Gives the new screen's posted work 100 ms of looper time before the test reads it.
        idle();
        return recipe;
    }

    /** "+": FindDrugActivity, a search, the row's dialog filled and confirmed, the drug back on the prescription. */
    static void addDrug(CreateRecipeActivity recipe, String query, int position) {
        recipe.findViewById(R.id.iv_add_drug).performClick();
        Intent request = next(FindDrugActivity.class);
        FindDrugActivity find = Robolectric.buildActivity(FindDrugActivity.class, request).setup().get();
        search(find, query);
        // The same usage, dosage and frequency are entered for every drug added this way.
        confirm(pick(find, position), "口服", "1片", "一日3次");
        shadowOf(recipe).receiveResult(request, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        idle();
    }

    /** The next started activity of this class; the app's other starts (permission requests) skipped. */
    static Intent next(Class<?> cls) {
        // Drains the application's started intents in order until one names this class. Skipped
        // intents are gone afterwards, and null means none matched.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    static void search(FindDrugActivity find, String query) {
        ((EditText) find.findViewById(R.id.et_search)).setText(query);
        RecyclerView list = find.findViewById(R.id.recyclerview);
        // count ignores the empty view, so this waits for real results.
        waitUntil(() -> count(list) > 0);
    }

    /** Taps a result row: its SelectDrugDialog. */
    static Dialog pick(FindDrugActivity find, int position) {
        row(find.findViewById(R.id.recyclerview), position).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * All three fields are set, even blank ones, so the validation tests can leave any of them
     * empty.
     */
    static void confirm(Dialog dialog, String usage, String dosage, String cycle) {
        ((EditText) dialog.findViewById(R.id.edit_select_usage)).setText(usage);
        ((EditText) dialog.findViewById(R.id.edit_select_dosage)).setText(dosage);
        ((EditText) dialog.findViewById(R.id.edit_select_frequency)).setText(cycle);
        dialog.findViewById(R.id.tv_submit_add).performClick();
    }

    static RecyclerView find(View v, Class<?> adapter) {
        // Depth-first search returning the first match in child order. A view that is neither a
        // matching RecyclerView nor a ViewGroup yields null.
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) v).getChildAt(i), adapter);
            if (found != null) return found;
        }
        return null;
    }

    /** Rows of a list, its empty view not counted. */
    static int count(RecyclerView list) {
        RecyclerView.Adapter a = list.getAdapter();
        // BaseQuickAdapter shows its empty view as a single item of type EMPTY_VIEW. One item of
        // that type counts as 0, while one real row counts as 1.
        return a.getItemCount() == 1 && a.getItemViewType(0) == BaseQuickAdapter.EMPTY_VIEW ? 0 : a.getItemCount();
    }

    static void idle() {
        // Advances the main looper by 100 ms, running the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static JsonObject last(String table) {
        List<JsonObject> rows = server().table(table);
        // The newest submission is read from the end of the table's row list.
        return rows.get(rows.size() - 1);
    }

    /** Fields of a server row; "list" stands for its first drug's name. */
    private static void assertHolds(JsonObject row, String... keyValue) {
        // Arguments come in key and value pairs. Each key's value is read as a string, except for
        // arrays, as described below.
        for (int i = 0; i < keyValue.length; i += 2) {
            JsonElement e = row.get(keyValue[i]);
            // An array field such as "list" is replaced by the "name" of its first element, which
            // is the first drug.
            if (e.isJsonArray()) e = e.getAsJsonArray().get(0).getAsJsonObject().get("name");
            assertEquals(keyValue[i + 1], e.getAsString());
        }
    }

    /** "使用模板": the template list, the row with this name among the given count used. */
    private static void useTemplate(CreateRecipeActivity recipe, int templateCount, String name) {
        recipe.findViewById(R.id.tv_model).performClick();
        Intent request = next(DrugTemplateActivity.class);
        DrugTemplateActivity templates = Robolectric.buildActivity(DrugTemplateActivity.class, request).setup().get();
        RecyclerView list = templates.findViewById(R.id.recyclerview);
        waitUntil(() -> count(list) == templateCount);
        for (int i = 0; i < templateCount; i++) {
            if (name.equals(text(row(list, i), R.id.tv_tpl_name))) row(list, i).performClick();
        }
        // The matching row is clicked to select it, tv_info confirms, and the selection is
        // replayed into the recipe as an activity result.
        templates.findViewById(R.id.tv_info).performClick();
        shadowOf(recipe).receiveResult(request, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        idle();
    }

    private static void write(CreateRecipeActivity recipe, String diagnosis, String illness, String complaint) {
        ((EditText) recipe.findViewById(R.id.et_diagnosis)).setText(diagnosis);
        ((EditText) recipe.findViewById(R.id.et_illness_desc)).setText(illness);
        ((EditText) recipe.findViewById(R.id.tv_complaint)).setText(complaint);
        // Fills diagnosis, illness and complaint, then taps submit. Validation follows that field
        // order.
        recipe.findViewById(R.id.rl_title_right).performClick();
    }

    @Test
    public void drugstorePrescriptionIsSentKeptAndListed() {
        // The signature is put on doctor 1's row before the screen opens, so the screen can load
        // it. The submitted prescription must carry the same URL.
        String sign = server().url() + "/clouds-hospital/seed/sign1.png";
        server().table("doctors").get(0).addProperty("signature", sign);
        CreateRecipeActivity recipe = openRecipe("杨磊");
        int[] ids = {R.id.tv_name, R.id.tv_sex, R.id.tv_age, R.id.tv_complaint, R.id.tv_drugstore_name, R.id.tv_medicalTime};
        String[] shown = {"杨磊", "男", "56", "血糖控制不稳定", "仁心大药房",
                server().table("inquiries").get(3).get("createTime").getAsString().substring(0, 10)};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(recipe, ids[i]));
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.ll_drugstore_name).getVisibility());
        ImageView signature = recipe.findViewById(R.id.iv_dsign);
        // The signature image arrives asynchronously, and the next step does not start until it is
        // shown.
        waitUntil(() -> signature.getDrawable() != null);

        addDrug(recipe, "二甲双胍", 0);
        // The row count is taken beforehand, so exactly one new prescription can be shown.
        int before = server().table("prescriptions").size();
        write(recipe, "2型糖尿病", "空腹血糖9.0mmol/L", "血糖控制不稳定");
        waitUntil(recipe::isFinishing);
        assertEquals(before + 1, server().table("prescriptions").size());
        // A drugstore consultation records the store's user and IM account along with the doctor's
        // account.
        assertHolds(last("prescriptions"), "inquiryId", "Q1004", "hUserId", "3001", "hAccId", "store1",
                "dAccId", "doc1", "signature", sign, "diagnose", "2型糖尿病", "list", "盐酸二甲双胍片");

        chat.findViewById(R.id.ll_historical_records).performClick();
        HistoryUserRecipeActivity history = Robolectric.buildActivity(HistoryUserRecipeActivity.class,
                next(HistoryUserRecipeActivity.class)).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerview);
        waitUntil(() -> count(list) > 0);
        assertEquals("2型糖尿病", text(row(list, 0), R.id.tv_diagnosis));
    }

    @Test
    public void plainPrescriptionIsSentWithThePatient() {
        // A plain consultation has no drugstore. Its prescription carries the patient's fields,
        // and hUserId is absent.
        server().table("doctors").get(0).addProperty("signature", server().url() + "/clouds-hospital/seed/sign1.png");
        CreateRecipeActivity recipe = openRecipe("陈静");
        assertEquals(View.GONE, recipe.findViewById(R.id.ll_drugstore_name).getVisibility());
        assertEquals("女", text(recipe, R.id.tv_sex));

        addDrug(recipe, "氨氯地平", 0);
        write(recipe, "原发性高血压", "血压165/100mmHg", "血压偏高，头晕");
        waitUntil(recipe::isFinishing);
        JsonObject p = last("prescriptions");
        assertHolds(p, "inquiryId", "Q1003", "pUserId", "2003", "inquiryName", "陈静", "list", "苯磺酸氨氯地平片");
        assertNull(p.get("hUserId"));
    }

    @Test
    public void submitIsRefusedForEachMissingFieldInOrder() {
        CreateRecipeActivity recipe = openRecipe("陈静");
        int before = server().table("prescriptions").size();
        // Each step fills one more field. The last step lacks only a signature, because this test
        // puts none on the doctor's row.
        String[][] steps = {
                {"", "", "", "请输入您的诊断"},
                {"高血压", "", "", "请输入基本病情"},
                {"高血压", "头晕", "", "请输入主诉"},
                {"高血压", "头晕", "头晕一周", "请手写签名"}};
        for (String[] s : steps) {
            write(recipe, s[0], s[1], s[2]);
            idle();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(recipe.isFinishing());
        assertEquals(before, server().table("prescriptions").size());
    }

    @Test
    public void sixthDrugIsRefused() {
        CreateRecipeActivity recipe = openRecipe("陈静");
        // Positions 0 to 4 of the search results give five different drugs.
        for (int i = 0; i < 5; i++) {
            addDrug(recipe, "片", i);
        }
        assertEquals(5, count(recipe.findViewById(R.id.recyclerview)));
        // The sixth "+" tap is refused with a toast before any finder is started, so next finds
        // nothing.
        recipe.findViewById(R.id.iv_add_drug).performClick();
        assertEquals("一个处方最多包含5个药品", ShadowToast.getTextOfLatestToast());
        assertNull(next(FindDrugActivity.class));
    }

    @Test
    public void templateSavedOnServerThenUsed() {
        CreateRecipeActivity recipe = openRecipe("陈静");
        TextView label = recipe.findViewById(R.id.tv_model);
        assertEquals("使用模板", label.getText().toString());
        addDrug(recipe, "二甲双胍", 0);
        assertEquals("设置模板", label.getText().toString());

        label.performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // Finishing with an empty name is refused, and the table keeps its 2 seeded templates.
        name.findViewById(R.id.tv_finish).performClick();
        idle();
        assertEquals(2, server().table("templates").size());
        ((EditText) name.findViewById(R.id.et_tpl_name)).setText("控糖");
        name.findViewById(R.id.tv_finish).performClick();
        waitUntil(() -> !name.isShowing());
        assertEquals("设置模板成功", ShadowToast.getTextOfLatestToast());
        assertHolds(last("templates"), "dUserId", "1", "name", "控糖", "list", "盐酸二甲双胍片");

        RecyclerView drugs = recipe.findViewById(R.id.recyclerview);
        row(drugs, 0).findViewById(R.id.iv_delete_drug).performClick();
        assertEquals("使用模板", label.getText().toString());
        // The list now has 3 templates, the 2 seeded ones plus the one just saved.
        useTemplate(recipe, 3, "控糖");

        assertEquals(1, count(drugs));
        assertEquals("盐酸二甲双胍片", text(row(drugs, 0), R.id.tv_drug_name));
        assertEquals("设置模板", label.getText().toString());
    }

    @Test
    public void templateNextShowsOnlyOnceTemplatesArrive() {
        CreateRecipeActivity recipe = openRecipe("陈静");
        // The io scheduler is swapped only after the recipe is open, so only the template screen's
        // load is held until triggerActions runs it.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        recipe.findViewById(R.id.tv_model).performClick();
        DrugTemplateActivity templates = Robolectric.buildActivity(DrugTemplateActivity.class, next(DrugTemplateActivity.class)).setup().get();
        View nextButton = templates.findViewById(R.id.rl_title_right);
        // The next button stays invisible while the template load is held.
        assertEquals(View.INVISIBLE, nextButton.getVisibility());

        io.triggerActions();
        waitUntil(() -> nextButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void deletedDrugLeavesItsNoteOnNoOtherRow() {
        CreateRecipeActivity recipe = openRecipe("陈静");
        // The chosen template fills the prescription. Its first drug carries a notice, and its
        // second, shown after the deletion, does not.
        useTemplate(recipe, 2, "感冒常用");
        RecyclerView drugs = recipe.findViewById(R.id.recyclerview);
        assertEquals("注意事项：服药期间不宜驾车", text(row(drugs, 0), R.id.tv_notice));
        assertEquals(View.VISIBLE, row(drugs, 0).findViewById(R.id.tv_notice).getVisibility());

        row(drugs, 0).findViewById(R.id.iv_delete_drug).performClick();
        idle();
        assertEquals("连花清瘟胶囊", text(row(drugs, 0), R.id.tv_drug_name));
        // Once the first row is deleted, the drug that moves up must not keep the deleted drug's
        // notice on screen.
        assertEquals(View.GONE, row(drugs, 0).findViewById(R.id.tv_notice).getVisibility());
    }
}
