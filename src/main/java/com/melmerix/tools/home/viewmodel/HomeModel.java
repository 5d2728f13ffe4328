/*
 * Exposes the home icon list as LiveData for the view layer. Each getIcons call rebuilds the list
 * from the FunctionManager singleton and pushes it with setValue, so it must be called on the main
 * thread.
 */
package com.melmerix.tools.home.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.selladex.shell.base.BaseViewModel;
import com.melmerix.tools.home.manager.FunctionManager;
import com.melmerix.tools.home.viewmodel.entity.Icon;

import java.util.List;

public class HomeModel extends BaseViewModel {
    private MutableLiveData<List<Icon>> iconLiveData = new MutableLiveData<>();

    public MutableLiveData<List<Icon>> getIcons(Context context) {
        iconLiveData.setValue(FunctionManager.getMgr(context).getIcons());
        return iconLiveData;
    }
}
