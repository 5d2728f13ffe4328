package com.melmerix.tools.unit;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmerix.tools.unit.ui.UnitActivity;
import com.melmerix.tools.unit.ui.fragment.AreaFragment;
import com.melmerix.tools.unit.ui.fragment.LengthFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnitActivityTest {
    private UnitActivity activity;

    @Before
    public void open() {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("tools://unit"));
        assertEquals(UnitActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        activity = Robolectric.buildActivity(UnitActivity.class, route).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tab 0 must be length and tab 1 area.
        assertEquals("长度", tabs.getTabAt(0).getText().toString());
        assertEquals("面积", tabs.getTabAt(1).getText().toString());
    }

    /**
     * Returns the view of the first attached fragment of the given type, and fails the test when
     * no such fragment is attached.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Converts the number from the unit at the given place; the lines of the answer by unit.
     */
    private String convert(View page, String number, int unit) {
        ((Spinner) page.findViewById(R.id.sp_convert_unit)).setSelection(unit);
        // Lets the spinner's posted selection callback run, so the fragment sees the new unit
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.et_convert_num)).setText(number);
        page.findViewById(R.id.btn_convert).performClick();
        return ((TextView) page.findViewById(R.id.tv_convert_result)).getText().toString();
    }

    private static double value(String result, String unit) {
        for (String line : result.split("\n")) {
            if (line.startsWith(unit + " : ")) {
                // Skips the unit and its three-character separator; for "米 : 1609.344" it parses
                // 1609.344.
                return Double.parseDouble(line.substring(unit.length() + 3));
            }
        }
        throw new AssertionError(unit + " missing from " + result);
    }

    @Test
    public void lengthListsEveryUnit() {
        View page = page(LengthFragment.class);
        // Item 11 acts as miles: 1 gives exactly 1609.344 m and 1.609344 km, in 23 lines, one per
        // unit.
        String miles = convert(page, "1", 11);
        assertEquals(23, miles.split("\n").length);
        assertEquals(1609.344, value(miles, "米"), 0);
        assertEquals(1.609344, value(miles, "公里"), 0);
        // Three of item 9 give one yard within 1e-6, so item 9 is yards.
        String yards = convert(page, "3", 9);
        assertEquals(1.0, value(yards, "码"), 1e-6);
        // A lone minus sign is not a number, so the yards answer must stay shown.
        assertEquals(yards, convert(page, "-", 0));
    }

    @Test
    public void areaConvertsAndSkipsAnEmptyOrBadField() {
        View page = page(AreaFragment.class);
        // 2 of item 1 give 20000 m² and 30 mu, so item 1 is hectares; 18 units are listed.
        String hectares = convert(page, "2", 1);
        assertEquals(18, hectares.split("\n").length);
        assertEquals(20000.0, value(hectares, "平方米"), 0);
        assertEquals(30.0, value(hectares, "亩"), 0);
        // Neither an empty field nor a lone point may replace the hectare answer, even after
        // another unit is chosen.
        assertEquals(hectares, convert(page, "", 3));
        assertEquals(hectares, convert(page, ".", 3));
    }
}
