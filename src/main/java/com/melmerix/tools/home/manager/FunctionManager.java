package com.melmerix.tools.home.manager;

import android.content.Context;

import com.melmerix.tools.R;
import com.melmerix.tools.home.viewmodel.entity.Icon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FunctionManager {

    /**
     * The application context is stored so the static instance does not keep an Activity alive.
     */
    private  Context mContext;
    private List<Function> mFunctions;

    private static FunctionManager sMgr;

    private FunctionManager(Context context){
        this.mContext = context.getApplicationContext();
        init();
    }

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static FunctionManager getMgr(Context context){
        if (sMgr == null){
            sMgr = new FunctionManager(context);
        }
        return sMgr;
    }

    private void init(){
        mFunctions = new ArrayList<>();
        add(new Function("手电筒","tools://flashlight",R.drawable.icon_light,14));
        add(new Function("镜子","tools://mirror",R.drawable.icon_mirror,1));
        add(new Function("闹钟","tools://clock?target=0",R.drawable.icon_alarm,11));
        add(new Function("计时器","tools://timer?target=0",R.drawable.icon_time,12));
        add(new Function("亲戚关系查询","tools://relationship",R.drawable.icon_relationship,5));
        add(new Function("投屏助手","tools://tvprojector",R.drawable.icon_tv,13));
        add(new Function("房贷计算","tools://houseloans",R.drawable.icon_houseloans,7));
        add(new Function("新税法计算器","tools://salary_calculator",R.drawable.icon_salary_calculator,8));
        add(new Function("单位转换","tools://unit",R.drawable.icon_unit,3));
        add(new Function("水平仪","tools://gradienter",R.drawable.icon_gradient,2));
        add(new Function("指南针","tools://compass",R.drawable.icon_compass,4));
        add(new Function("天气","tools://weather?target=1",R.drawable.icon_weather,9));
        add(new Function("日历","tools://calendar",R.drawable.icon_calendar,10));
        add(new Function("动态壁纸","tools://liveWallpaper",R.drawable.icon_wallpaper, 6));
        // Sorting after all the adds means positions refer to the sorted order, not to the order
        // of these calls.
        Collections.sort(mFunctions);
    }

    public void add(Function function){
        if (function.isHide()){
            return ;
        }
        mFunctions.add(function);
    }

    public Function getFunction(int position){
        // Out-of-range positions return null rather than throwing, which includes every position
        // when all entries are hidden.
        if (position < 0 || position >= mFunctions.size()){
            return null;
        }
        return mFunctions.get(position);
    }

    public String getRoutePath(int position){
        if (position < 0 || position >= mFunctions.size()){
            return null;
        }
        return mFunctions.get(position).getPath();
    }

    public List<Icon> getIcons(){
        List<Icon> icons = new ArrayList<>();
        for (Function function : mFunctions){
            icons.add(new Icon(function.getIcon(), function.getName()));
        }
        return  icons;
    }
}
