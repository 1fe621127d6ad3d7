/*
 * Exercises the drug finder opened from a prescription. openRecipe and the search, pick, confirm,
 * count and idle helpers come from RecipeTest. openFind taps "+" and builds FindDrugActivity from
 * the captured intent. It stores that intent in request, so the finder's result can be replayed
 * into the recipe with receiveResult. The tests cover paging of 20 rows plus 2 more, the dialog's
 * field order and its 1 to 99 count, search history that outlives the screen in HomeApplication,
 * and the standalone result screen built from intent extras.
 */
package com.solrazo.chhd.module.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.solrazo.chhd.module.home.entity.DrugBean;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.CreateRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.FindDrugActivity;
import com.solrazo.chhd.module.home.ui.activitys.FindDrugResultActivity;
import com.solrazo.chhd.module.home.ui.view.flowlayout.FlowList;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.solrazo.chhd.module.home.RecipeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a drug for the prescription: search pages, SelectDrugDialog, search history; the result screen. */
public class FindDrugTest extends AppTest {

    /**
     * Shared by openFind and the test that hands the finder's result back to the recipe. Every
     * openFind call overwrites it.
     */
    private static Intent request;

    private static FindDrugActivity openFind(CreateRecipeActivity recipe) {
        recipe.findViewById(R.id.iv_add_drug).performClick();
        request = next(FindDrugActivity.class);
        // setup() drives the activity through create, start and resume, so its views exist and are
        // bound before the test touches them.
        return Robolectric.buildActivity(FindDrugActivity.class, request).setup().get();
    }

    private static String field(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void drugSearchedPagedAddedEditedAndDeleted() {
        CreateRecipeActivity recipe = openRecipe("陈静");
        FindDrugActivity find = openFind(recipe);
        search(find, "片");
        RecyclerView results = find.findViewById(R.id.recyclerview);
        SmartRefreshLayout more = find.findViewById(R.id.refreshLayout);
        // The first page has 20 rows. Scrolling far down triggers load-more, and the second page
        // adds 2 rows, for 22.
        assertEquals(20, count(results));
        results.scrollBy(0, 100000);
        waitUntil(() -> count(results) == 22);
        results.scrollBy(0, 100000);
        // A further scroll after that short page leaves the footer in RefreshState.None, meaning
        // no new load was started.
        assertEquals(RefreshState.None, more.getState());

        // Position 21 is the last row of the second page.
        Dialog dialog = pick(find, 21);
        assertEquals("罗红霉素片", field(dialog, R.id.tv_drug_name));
        assertEquals("石药集团", field(dialog, R.id.tv_company));
        assertEquals("150mg*12片", field(dialog, R.id.tv_drug_size));
        assertEquals("￥13.00", field(dialog, R.id.tv_price));
        assertEquals("确认添加", field(dialog, R.id.tv_submit_add));
        // The count starts at 1, and two taps raise it to 3, which the row's ×3 and the edit
        // dialog's count field later show.
        dialog.findViewById(R.id.iv_add).performClick();
        dialog.findViewById(R.id.iv_add).performClick();
        confirm(dialog, "口服", "2片", "一日2次");
        assertTrue(find.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself. The captured
        // request, the result code and the result intent go to the recipe's onActivityResult here.
        shadowOf(recipe).receiveResult(request, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        idle();

        RecyclerView drugs = recipe.findViewById(R.id.recyclerview);
        View row = row(drugs, 0);
        assertEquals("罗红霉素片", text(row, R.id.tv_drug_name));
        assertEquals("×3", text(row, R.id.tv_drug_count));
        // The usage line joins frequency, dosage and usage in that order, the reverse of the
        // dialog's field order.
        assertEquals("用法用量：一日2次,2片,口服", text(row, R.id.tv_usage));
        // The template label switches once the prescription has a drug, and switches back when the
        // last drug is deleted below.
        assertEquals("设置模板", text(recipe, R.id.tv_model));

        // The edit dialog opens prefilled with the row's dosage and count. Confirming replaces the
        // row in place, so the list still holds one drug.
        row.findViewById(R.id.iv_edit_drug).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("确认修改", field(edit, R.id.tv_submit_add));
        assertEquals("2片", field(edit, R.id.edit_select_dosage));
        assertEquals("3", field(edit, R.id.et_num));
        confirm(edit, "口服", "1片", "一日2次");
        idle();
        assertEquals(1, count(drugs));
        assertEquals("用法用量：一日2次,1片,口服", text(row(drugs, 0), R.id.tv_usage));

        row(drugs, 0).findViewById(R.id.iv_delete_drug).performClick();
        assertEquals(0, count(drugs));
        assertEquals("使用模板", text(recipe, R.id.tv_model));
    }

    @Test
    public void aNewSearchAfterAShortPageLoadsMoreAgain() {
        FindDrugActivity find = openFind(openRecipe("陈静"));
        search(find, "片");
        RecyclerView results = find.findViewById(R.id.recyclerview);
        ((EditText) find.findViewById(R.id.et_search)).setText("罗红霉素");
        results.scrollBy(0, 300); // before the answer: the emptied list lays out without stale rows
        // A count between 1 and 19 picks out the short single page that the narrower query
        // returns.
        waitUntil(() -> count(results) > 0 && count(results) < 20);
        search(find, "片");
        // After a short page, a new search must load a full 20 rows and page on to 22 again, so
        // the short page's end-of-list state must not carry over.
        waitUntil(() -> count(results) == 20);
        results.scrollBy(0, 100000);
        waitUntil(() -> count(results) == 22);
    }

    @Test
    public void dialogNeedsUsageDosageFrequencyInOrderAndCountsFrom1To99() {
        FindDrugActivity find = openFind(openRecipe("陈静"));
        search(find, "阿莫西林");
        Dialog dialog = pick(find, 0);
        assertEquals("口服", field(dialog, R.id.edit_select_usage));
        // Each step fills one more field. The toast names the first blank field in the order
        // usage, dosage, frequency, and the dialog stays open.
        String[][] steps = {{"", "", "", "请输入用法"}, {"口服", "", "", "请输入用量"}, {"口服", "1粒", "", "请输入用药频次"}};
        for (String[] s : steps) {
            confirm(dialog, s[0], s[1], s[2]);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        assertFalse(find.isFinishing());

        // Minus at 1 leaves the count at 1, so 1 is the floor.
        dialog.findViewById(R.id.iv_minus).performClick();
        assertEquals("1", field(dialog, R.id.et_num));
        // Ninety-nine taps from 1 would reach 100, yet the field shows 99, so the count stops at
        // 99.
        for (int i = 0; i < 99; i++) {
            dialog.findViewById(R.id.iv_add).performClick();
        }
        assertEquals("99", field(dialog, R.id.et_num));
        confirm(dialog, "口服", "1粒", "一日3次");
        assertTrue(find.isFinishing());
        // The finder returns the chosen drug as a serializable DrugBean under the "drugBean" extra
        // of its result intent.
        DrugBean drug = (DrugBean) shadowOf(find).getResultIntent().getSerializableExtra("drugBean");
        assertEquals("阿莫西林胶囊", drug.getName());
        assertEquals(99, drug.getCount());
        assertEquals("一日3次", drug.getCycle());
    }

    @Test
    public void historyChipsSearchAndTheBinClearsThem() {
        CreateRecipeActivity recipe = openRecipe("陈静");
        FindDrugActivity find = openFind(recipe);
        assertEquals(0, ((FlowList) find.findViewById(R.id.flow)).getChildCount());
        search(find, "胶囊");
        // Closing and reopening the finder shows a chip for the earlier search, because the record
        // is kept in HomeApplication rather than in the activity.
        find.findViewById(R.id.rl_title_left).performClick();

        find = openFind(recipe);
        FlowList chips = find.findViewById(R.id.flow);
        assertEquals(1, chips.getChildCount());
        assertEquals(View.VISIBLE, find.findViewById(R.id.ll_search_record).getVisibility());
        TextView chip = (TextView) chips.getChildAt(0);
        assertEquals("胶囊", chip.getText().toString());
        search(find, "片");
        ((EditText) find.findViewById(R.id.et_search)).setText("");
        assertEquals(View.VISIBLE, find.findViewById(R.id.ll_search_record).getVisibility());
        // Tapping the chip searches its word again, which yields 5 capsule rows.
        chip.performClick();
        RecyclerView results = find.findViewById(R.id.recyclerview);
        waitUntil(() -> count(results) == 5);
        assertEquals(View.VISIBLE, find.findViewById(R.id.ll_drug).getVisibility());
        assertEquals("阿莫西林胶囊", text(row(results, 0), R.id.tv_drug_name));

        // The bin clears the chips and HomeApplication's record, so a freshly opened finder shows
        // none either.
        find.findViewById(R.id.iv_delete_record).performClick();
        assertEquals(0, chips.getChildCount());
        assertTrue(HomeApplication.getSearchRecord().isEmpty());
        find.findViewById(R.id.rl_title_left).performClick();
        assertEquals(0, ((FlowList) openFind(recipe).findViewById(R.id.flow)).getChildCount());
    }

    @Test
    public void resultScreenShowsNameCountAndRowsAndAPickedRowGoesBack() {
        // The result screen is built directly here rather than through openRecipe, so the doctor
        // has to be signed in first.
        signIn("13800000001");
        // drug_name fills the search box, which is made non-focusable, and drug_count feeds the
        // selected-drugs counter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDrugResultActivity.class)
                .putExtra("drug_name", "片").putExtra("drug_count", 22);
        FindDrugResultActivity result = Robolectric.buildActivity(FindDrugResultActivity.class, intent).setup().get();
        EditText name = result.findViewById(R.id.et_search);
        assertEquals("片", name.getText().toString());
        assertFalse(name.isFocusable());
        assertEquals("已选药品：22种", text(result, R.id.tv_drug_num));
        // Only 3 rows show although the count extra says 22, so the rows do not follow drug_count.
        assertEquals(3, count(result.findViewById(R.id.recyclerview)));

        row(result.findViewById(R.id.recyclerview), 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认添加", field(dialog, R.id.tv_submit_add));
        confirm(dialog, "口服", "1片", "一日3次");
        // Confirming on the result screen finishes it with the bean. Its count is 1, because
        // iv_add was never tapped.
        assertTrue(result.isFinishing());
        DrugBean drug = (DrugBean) shadowOf(result).getResultIntent().getSerializableExtra("drugBean");
        assertEquals(1, drug.getCount());
        assertEquals("一日3次", drug.getCycle());
    }
}
