/*
 * Checks the launcher screen: the app's launch intent must reach HomeActivity, whose grid lists
 * the tools in a fixed order. A tool with a route is opened by an ACTION_VIEW intent for it, and a
 * tool without one only shows a toast.
 */
package com.melmerix.tools.home;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melmerix.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherShowsToolsInOrderAndOpensTheirRoutes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.grid);
        List<String> names = new ArrayList<>();
        // getChildCount counts only the laid-out tiles, so all fourteen must fit on Robolectric's
        // default screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("镜子", "水平仪", "单位转换", "指南针", "亲戚关系查询", "动态壁纸", "房贷计算",
                "新税法计算器", "天气", "日历", "闹钟", "计时器", "投屏助手", "手电筒"), names);

        // The third tile opens its route as a view intent, not by naming a class.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tools://unit", started.getDataString());

        grid.getChildAt(8).performClick();
        // The ninth tile starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
